/*
 * Stand-in for the messenger core's AudioCell: a row of a device music file (title over author),
 * with a check mark when it is selected. Bound to a music message, it shows the message's track and
 * a play button that hands the message to onPlayMessage.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.telegram.messenger.MediaController;

public class AudioCell extends FrameLayout {

    private final TextView titleTextView;
    private final TextView authorTextView;
    private MediaController.AudioEntry audioEntry;
    private boolean checked;
    private final android.view.View playButton;
    private org.telegram.messenger.MessageObject messageObject;

    public AudioCell(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        int pad = org.telegram.messenger.AndroidUtilities.dp(16);
        column.setPadding(pad, pad / 2, pad, pad / 2);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(16);
        titleTextView.setSingleLine(true);
        authorTextView = new TextView(context);
        authorTextView.setTextSize(13);
        authorTextView.setSingleLine(true);
        column.addView(titleTextView);
        column.addView(authorTextView);
        addView(column);
        playButton = new android.view.View(context);
        playButton.setBackground(org.telegram.ui.ActionBar.Theme.P0(36, 0xff3a8cce));
        playButton.setContentDescription("Play");
        playButton.setVisibility(GONE);
        playButton.setOnClickListener(v -> {
            if (messageObject != null) {
                onPlayMessage(messageObject);
            }
        });
        int size = org.telegram.messenger.AndroidUtilities.dp(36);
        addView(playButton, new LayoutParams(size, size, android.view.Gravity.CENTER_VERTICAL | android.view.Gravity.END));
    }

    /** Shows a music message's track (its audio title and performer). */
    public void bindMessage(org.telegram.messenger.MessageObject message, boolean divider) {
        messageObject = message;
        String title = null;
        String performer = null;
        org.telegram.tgnet.TLRPC.K0 owner = message.messageOwner;
        org.telegram.tgnet.TLRPC.MessageMedia media = owner.l != null ? owner.l : owner instanceof org.telegram.tgnet.TLRPC.Message ? ((org.telegram.tgnet.TLRPC.Message) owner).media : null;
        if (media != null && media.document != null) {
            for (org.telegram.tgnet.TLRPC.DocumentAttribute attribute : media.document.attributes) {
                if (attribute instanceof org.telegram.tgnet.TLRPC.TL_documentAttributeAudio) {
                    org.telegram.tgnet.TLRPC.TL_documentAttributeAudio audio = (org.telegram.tgnet.TLRPC.TL_documentAttributeAudio) attribute;
                    title = audio.title != null ? audio.title : audio.n;
                    performer = audio.performer != null ? audio.performer : audio.o;
                }
            }
        }
        titleTextView.setText(title);
        authorTextView.setText(performer);
        playButton.setVisibility(VISIBLE);
    }

    /** The play button was pressed on a bound message; true when playing started. */
    public boolean onPlayMessage(org.telegram.messenger.MessageObject message) {
        return false;
    }

    public void setAudio(MediaController.AudioEntry entry, boolean divider, boolean checked) {
        audioEntry = entry;
        titleTextView.setText(entry.title);
        authorTextView.setText(entry.author);
        setChecked(checked, false);
    }

    public MediaController.AudioEntry getAudioEntry() {
        return audioEntry;
    }

    public void setChecked(boolean value, boolean animated) {
        checked = value;
        setBackgroundColor(value ? 0x203a8cce : 0);
    }

    public boolean isChecked() {
        return checked;
    }

    /** Flips the row's selection. */
    public void toggleSelection() {
        setChecked(!checked, true);
    }

    /** Whether a press on the play button is told apart from a press on the row; the stand-in row has no button. */
    public void setCheckForButtonPress(boolean value) {
    }
}

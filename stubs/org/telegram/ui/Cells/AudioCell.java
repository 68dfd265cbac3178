/*
 * Stand-in for the messenger core's AudioCell: a row of a device music file (title over author),
 * with a check mark when it is selected.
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

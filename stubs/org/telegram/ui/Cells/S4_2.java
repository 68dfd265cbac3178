/*
 * Stand-in for the messenger core's UserCell under its obfuscated name: a list row with a user's
 * avatar and name (f sets the user, or a given name and status).
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

/**
 * A user row showing only an avatar, a name and a status line; unlike the messenger core's
 * UserCell, this stub never adds a check box, an admin mark or an add button, whatever the
 * constructor's checkbox, admin and needAddButton arguments say.
 */
public class S4_2 extends FrameLayout {

    private final BackupImageView avatarImageView;
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();
    private final TextView nameTextView;
    private final TextView statusTextView;

    public S4_2(Context context, int padding, int checkbox, boolean admin, boolean needAddButton, boolean storiesEnabled) {
        super(context);
        avatarImageView = new BackupImageView(context);
        avatarImageView.setRoundRadius(AndroidUtilities.dp(24));
        addView(avatarImageView, LayoutHelper.createFrame(48, 48, Gravity.LEFT | Gravity.TOP, 7 + padding, 6, 0, 0));
        nameTextView = new TextView(context);
        nameTextView.setTextSize(16);
        nameTextView.setSingleLine(true);
        nameTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(nameTextView, LayoutHelper.createFrame(-1, 20, Gravity.LEFT | Gravity.TOP, 68 + padding, 10, 16, 0));
        statusTextView = new TextView(context);
        statusTextView.setTextSize(15);
        statusTextView.setSingleLine(true);
        statusTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        addView(statusTextView, LayoutHelper.createFrame(-1, 20, Gravity.LEFT | Gravity.TOP, 68 + padding, 32, 16, 0));
    }

    /** Shows the user (name from the user unless one is given) with the status text. */
    public void f(TLRPC.rD user, CharSequence name, CharSequence status, int resId) {
        avatarDrawable.setInfo(user);
        avatarImageView.setForUserOrChat(user, avatarDrawable);
        nameTextView.setText(name != null ? name : user == null ? "" : ((user.first_name == null ? "" : user.first_name) + " " + (user.last_name == null ? "" : user.last_name)).trim());
        // A null status leaves this line blank, whereas the core's UserCell then shows the user's
        // online or last-seen status; resId is ignored here, while the core shows it as the row's
        // icon.
        statusTextView.setText(status);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(60), MeasureSpec.EXACTLY));
    }
}

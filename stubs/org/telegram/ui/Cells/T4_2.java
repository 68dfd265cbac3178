/*
 * Stand-in for the messenger core's UserCell under its obfuscated name: a row with a user's or
 * chat's avatar, name and status. a is setData(object, name, status, resId), b is update(mask).
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class T4_2 extends FrameLayout {

    private final BackupImageView avatarImageView;
    private final TextView nameTextView;
    private final TextView statusTextView;
    private final AvatarDrawable avatarDrawable = new AvatarDrawable();
    private int statusColor = Theme.getColor(Theme.N6);
    private int statusOnlineColor = Theme.getColor(Theme.C6);

    private TLObject currentObject;
    private CharSequence currentName;
    private CharSequence currentStatus;

    public T4_2(Context context, int padding, int checkbox) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        avatarImageView = new BackupImageView(context);
        avatarImageView.setRoundRadius(AndroidUtilities.dp(24));
        addView(avatarImageView, LayoutHelper.createFrame(46, 46, Gravity.START | Gravity.TOP, 7 + padding, 6, 7 + padding, 0));

        nameTextView = new TextView(context);
        nameTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        nameTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        nameTextView.setTypeface(AndroidUtilities.getTypeface());
        nameTextView.setSingleLine(true);
        addView(nameTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, Gravity.START | Gravity.TOP, 68 + padding, 10, 28, 0));

        statusTextView = new TextView(context);
        statusTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        statusTextView.setSingleLine(true);
        addView(statusTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, Gravity.START | Gravity.TOP, 68 + padding, 32, 28, 0));
    }

    /**
     * resId is only passed along and never shown in this stub, while the messenger's UserCell
     * shows that resource as an icon in the row.
     */
    public void setData(TLObject object, CharSequence name, CharSequence status, int resId) {
        currentObject = object;
        currentName = name;
        currentStatus = status;
        update(0);
    }

    public void a(TLObject object, CharSequence name, CharSequence status, int resId) {
        setData(object, name, status, resId);
    }

    /** Shows the current object again (the mask of what changed is not needed here). */
    public void update(int mask) {
        CharSequence name = currentName;
        CharSequence status = currentStatus;
        if (currentObject instanceof TLRPC.User) {
            TLRPC.User user = (TLRPC.User) currentObject;
            avatarDrawable.setInfo(user);
            if (name == null) {
                name = UserObject.getUserName(user);
            }
            if (status == null && user.username != null) {
                status = "@" + user.username;
            }
        } else if (currentObject instanceof TLRPC.Chat) {
            TLRPC.Chat chat = (TLRPC.Chat) currentObject;
            avatarDrawable.setInfo(chat.title, null);
            if (name == null) {
                name = chat.title;
            }
        }
        nameTextView.setText(name);
        statusTextView.setText(status);
        statusTextView.setTextColor(status != null && status.toString().startsWith("@") ? statusOnlineColor : statusColor);
        nameTextView.setGravity(LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT);
        avatarImageView.setForUserOrChat(currentObject, avatarDrawable);
    }

    public void b(int mask) {
        update(mask);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(58), MeasureSpec.EXACTLY));
    }
}

/*
 * Draws one fixed-height list row for a Telegram dialog: a round avatar, a title, a line giving a
 * number of music files, and an optional divider along the bottom. The constructor builds the
 * three child views once and mirrors their gravity and margins when the locale is right-to-left.
 * bindDialog must be called before the row shows anything. It looks the dialog up as a user or a
 * chat in the account captured at construction, fills the title and avatar, and picks the singular
 * or plural count text. onDraw reads the divider flag that bindDialog stored, and onMeasure fixes
 * the row's height.
 */
package app.playlist;

import android.content.Context;
import android.graphics.Canvas;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ContactsController;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.R;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.ActionBar.SimpleTextView;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class DialogMusicCell extends FrameLayout {
    private TLRPC.Dialog dialog;
    private AvatarDrawable avatarDrawable;
    private BackupImageView avatarImage;
    private SimpleTextView titleView;
    private SimpleTextView subtitleView;
    /**
     * Captured once when the cell is created, so a later change of the selected account does not
     * change which account this cell reads users and chats from.
     */
    private int currentAccount = UserConfig.selectedAccount;
    /**
     * Added to start offsets in layout and divider drawing; nothing here assigns it, and the
     * constructor reads it while it is still 0, so only onDraw could ever see another value.
     */
    private int indent;
    private boolean showDivider = false;

    public DialogMusicCell(Context context) {
        super(context);

        avatarDrawable = new AvatarDrawable();

        avatarImage = new BackupImageView(context);
        avatarImage.setRoundRadius(AndroidUtilities.dp(24));
        // The 46dp avatar sits 6dp from the top and 13dp from the start edge, which is the right
        // edge in right-to-left locales; a 24dp radius makes it round.
        addView(avatarImage, LayoutHelper.createFrame(46, 46, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 0 : 13 + indent), 6, (LocaleController.isRTL ? 13 + indent : 0), 0));

        titleView = new SimpleTextView(context);
        titleView.setTextColor(Theme.getColor(Theme.V6));
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setTextSize(16);
        titleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        // Title and subtitle start 72dp in (13dp margin, 46dp avatar, 13dp gap) and keep 28dp
        // clear at the end.
        addView(titleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 28 : 72) + indent, 10, (LocaleController.isRTL ? 72 + indent : 28 + indent), 0));

        subtitleView = new SimpleTextView(context);
        subtitleView.setTextColor(Theme.getColor(Theme.N6));
        subtitleView.setTextSize(14);
        subtitleView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP);
        addView(subtitleView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, 20, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, (LocaleController.isRTL ? 28 : 72) + indent, 32, (LocaleController.isRTL ? 72 + indent : 28 + indent), 0));

        // FrameLayout skips onDraw by default; without this call the divider would never be drawn.
        setWillNotDraw(false);
    }

    public void bindDialog(TLRPC.Dialog dialog, final int count, final boolean divider) {
        showDivider = divider;
        this.dialog = dialog;
        // Positive ids are users; zero and negative ids take the chat branch with the sign
        // flipped, so id -42 looks up chat 42.
        if (dialog.id > 0) {
            TLRPC.User user = MessagesController.getInstance(currentAccount).getUser((long) dialog.id);
            avatarDrawable.setInfo(user);
            if (UserObject.isReplyUser(user)) {
                titleView.setText(LocaleController.getString("RepliesTitle", R.string.RepliesTitle));
                avatarDrawable.p(12);
                avatarImage.setImage(null, null, avatarDrawable, user);
            } else if (UserObject.isUserSelf(user)) {
                titleView.setText(LocaleController.getString("SavedMessages", R.string.SavedMessages));
                avatarDrawable.p(1);
                avatarImage.setImage(null, null, avatarDrawable, user);
            } else {
                // The user lookup can return null, and the title then falls back to an empty
                // string.
                if (user != null) {
                    titleView.setText(ContactsController.formatName(user.first_name, user.last_name));
                } else {
                    titleView.setText("");
                }
                avatarImage.setImage(ImageLocation.getForUser(user, ImageLocation.TYPE_SMALL), "50_50", avatarDrawable, user);
            }
        } else {
            TLRPC.Chat chat = MessagesController.getInstance(currentAccount).getChat((long) (-dialog.id));
            if (chat != null) {
                titleView.setText(chat.title);
            } else {
                titleView.setText("");
            }
            avatarDrawable.setInfo(chat);
            avatarImage.setImage(ImageLocation.getForChat(chat, ImageLocation.TYPE_SMALL), "50_50", avatarDrawable, chat);
        }
        // Only a count of exactly 1 uses the singular string; 0 and every other value, e.g. 3, use
        // the plural one.
        if (count == 1) {
            subtitleView.setText(LocaleController.formatString("MusicFiles_one", R.string.MusicFiles_one, count), true);
        } else {
            subtitleView.setText(LocaleController.formatString("MusicFiles_other", R.string.MusicFiles_other, count), true);
        }
        // Records the theme key N6, the same key the constructor used for the subtitle's text
        // color.
        subtitleView.setTag(Theme.N6);
    }

    public TLRPC.Dialog getDialog() {
        return dialog;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showDivider) {
            // The divider is one pixel high along the bottom edge, starting at 72dp in
            // left-to-right layouts to line up with the text and ending 72dp short of the right
            // edge in right-to-left ones.
            int start = AndroidUtilities.dp(LocaleController.isRTL ? 0 : 72 + indent);
            int end = getMeasuredWidth() - AndroidUtilities.dp(LocaleController.isRTL ? 72 + indent : 0);
            canvas.drawRect(start, getMeasuredHeight() - 1, end, getMeasuredHeight(), Theme.dividerPaint);
        }
    }

    @Override
    public boolean hasOverlappingRendering() {
        // Returning false tells the framework it can apply alpha to this row without an offscreen
        // layer.
        return false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width takes the parent's offered size exactly and height is forced to 58dp whatever the
        // parent asked for; the 46dp avatar at 6dp from the top leaves 6dp below it.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(58), MeasureSpec.EXACTLY));
    }
}

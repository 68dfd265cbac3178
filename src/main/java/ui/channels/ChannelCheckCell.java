/*
 * List row showing a chat's round avatar and ellipsized title, with an optional switch on the
 * trailing side. The constructor builds the views, mirroring gravity for right-to-left locales.
 * bind fills them from a chat and decides whether a bottom divider is drawn. Touches inside the
 * switch are forwarded straight to it, and setChecked changes its state without firing the
 * listener installed by setOnCheckClick.
 */
package ui.channels;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageLocation;
import org.telegram.messenger.LocaleController;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;
import org.telegram.ui.Components.Switch;
import org.telegram.ui.Components.BackupImageView;
import org.telegram.ui.Components.LayoutHelper;

public class ChannelCheckCell extends FrameLayout {

    private TextView textView;
    private BackupImageView avatar;
    private Switch checkBox;
    private TLRPC.Chat chat;
    private AvatarDrawable avatarDrawable;
    private boolean needsDivider;
    private Switch.OnCheckedChangeListener checkListener;
    /**
     * Reused on every touch event to hold the switch's bounds.
     */
    private Rect hitRect = new Rect();

    public ChannelCheckCell(Context context, boolean checkbox) {
        super(context);
        this.avatarDrawable = new AvatarDrawable();
        textView = new TextView(context);
        textView.setTypeface(AndroidUtilities.getTypeface());
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setTextSize(16);
        textView.setLines(1);
        textView.setMaxLines(1);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity((LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT));
        // The trailing margin widens from 21 to 71 when a switch is present, so the title does not
        // run under it.
        addView(textView, LayoutHelper.createFrame(-2, -2, (LocaleController.isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 71, 0, checkbox ? 71 : 21, 0));

        avatar = new BackupImageView(context);
        avatar.setRoundRadius(AndroidUtilities.dp(24));
        int margins = 12;
        boolean isRTL = LocaleController.isRTL;
        // The avatar is 48 by 48 and sits 8 down from the top, with the 12 margin on the leading
        // side only.
        addView(avatar, LayoutHelper.createFrame(48, 48, (isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.TOP, isRTL ? 0 : margins, 8, isRTL ? margins : 0, 0));

        // Without a switch, checkBox stays null, so setChecked and setOnCheckClick must only be
        // used on cells built with checkbox true.
        if (checkbox) {
            checkBox = new Switch(context);
            checkBox.setColors(Theme.key_switchTrack, Theme.key_switchTrackChecked, Theme.key_windowBackgroundWhite, Theme.key_windowBackgroundWhite);
            addView(checkBox, LayoutHelper.createFrame(37, 40, (!isRTL ? Gravity.RIGHT : Gravity.LEFT) | Gravity.CENTER_VERTICAL, 16, 0, 16, 0));
        }
    }

    public void bind(TLRPC.Chat chat, boolean d) {
        needsDivider = d;
        this.chat = chat;
        // The view skips onDraw when no divider is needed.
        setWillNotDraw(!needsDivider);
        textView.setText(this.chat.title);
        avatarDrawable.setInfo(chat);
        avatar.setImage(ImageLocation.getForChat(chat, 1), "50_50", avatarDrawable, chat);
    }

    public Switch getCheckBox() {
        return this.checkBox;
    }

    public TextView getTextView() {
        return this.textView;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needsDivider) {
            canvas.drawLine(0, getHeight() - 1, getWidth() - getPaddingRight(), getHeight() - 1, Theme.dividerPaint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width is taken exactly from the parent. Height is fixed at 64dp, plus one pixel for the
        // divider drawn at height - 1 in onDraw.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(64) + (needsDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (checkBox != null) {
            checkBox.getHitRect(hitRect);
            // The event is shifted into the switch's coordinates, e.g. a touch at x 300 over a
            // switch at x 280 arrives as x 20.
            if (hitRect.contains((int) event.getX(), (int) event.getY())) {
                event.offsetLocation(-checkBox.getX(), -checkBox.getY());
                return checkBox.onTouchEvent(event);
            }
        }
        return super.onTouchEvent(event);
    }

    public void setChecked(boolean checked) {
        // The listener is detached during the change so that a programmatic update, such as
        // binding a row, does not notify it; the stored checkListener is then restored.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked, true);
        checkBox.setOnCheckedChangeListener(checkListener);

    }

    public void setOnCheckClick(Switch.OnCheckedChangeListener listener) {
        checkListener = listener;
        checkBox.setOnCheckedChangeListener(listener);
        // A click toggles the switch with animation, which notifies the listener set above.
        checkBox.setOnClickListener(v -> {
            checkBox.setChecked(!checkBox.isChecked(), true);
        });
    }
}

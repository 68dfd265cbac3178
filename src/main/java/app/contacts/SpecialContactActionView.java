/*
 * Shows one stored action of a special contact as a row. The row has a one-line title taken from
 * the controller on the left and the action's time, formatted as a message-list date, on the
 * right. The adapter creates the view and calls bind for each position. onMeasure and onDraw then
 * read the divider flag set by bind or setNeedDivider.
 */
package app.contacts;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import evvator.Vidofilm.Models.SettingsLink;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;
import org.telegram.messenger.UserConfig;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class SpecialContactActionView extends FrameLayout {

    /**
     * Captured once when the view is built, so titles come from the account selected at that
     * moment.
     */
    private int accountId = UserConfig.selectedAccount;
    private SettingsLink specialContactAction;

    private TextView titleView;
    private TextView dateView;

    private boolean showDivider;

    public SpecialContactActionView(Context context) {
        super(context);

        titleView = new TextView(context);
        titleView.setTypeface(AndroidUtilities.getTypeface());
        titleView.setTextColor(Theme.Y1(Theme.V6));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        titleView.setTypeface(AndroidUtilities.getTypeface("fonts/rmedium.ttf"));
        titleView.setLines(1);
        titleView.setMaxLines(1);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        titleView.setGravity(LayoutHelper.H());
        // The 64 dp end margin keeps the title clear of the date on the right; a longer title is
        // cut to one line with an ellipsis.
        addView(titleView, LayoutHelper.l(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL, 14, 0, 64, 0));

        dateView = new TextView(context);
        dateView.setTypeface(AndroidUtilities.getTypeface());
        dateView.setTextColor(Theme.Y1(Theme.O6));
        dateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        dateView.setLines(1);
        dateView.setMaxLines(1);
        dateView.setSingleLine(true);
        dateView.setGravity(LayoutHelper.H());
        addView(dateView, LayoutHelper.l(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL, 4, 0, 14, 0));
    }

    /**
     * The divider flag is stored before the texts are set; measuring and drawing read it later.
     */
    public void bind(SettingsLink specialContactAction, boolean divider) {
        this.showDivider = divider;
        this.specialContactAction = specialContactAction;
        titleView.setText(SpecialContactsController.getInstance(accountId).getTitle(specialContactAction));
        dateView.setText(LocaleController.stringForMessageListDate(specialContactAction.getLinkTime()));
    }
    public SettingsLink getSpecialContactAction() {
        return this.specialContactAction;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        // The line runs along the bottom pixel row and is inset 58 dp on the start side, mirrored
        // for right-to-left. For example, a 1080 px wide left-to-right view where dp(58) is 174 px
        // draws from x 174 to 1080.
        if (showDivider) {
            canvas.drawLine(LocaleController.isRTL ? 0 : AndroidUtilities.dp(58), getMeasuredHeight() - 1, getMeasuredWidth() - (LocaleController.isRTL ? AndroidUtilities.dp(58) : 0), getMeasuredHeight() - 1, Theme.m0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is taken as offered, and the height is forced to exactly 48 dp plus 1 px when
        // a divider is shown, so the line at height-1 sits below the content.
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(48) + (showDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    /**
     * Only the flag changes; no layout or redraw is requested here, so the change shows at the
     * next measure or draw.
     */
    public void setNeedDivider(boolean needDivider) {
        showDivider = needDivider;
    }
}

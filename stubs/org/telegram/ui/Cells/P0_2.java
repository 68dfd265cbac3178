/*
 * Stand-in for the messenger core's dialog row (P0_2) as the contact changes list uses it: the
 * user's avatar, name and time on the first line, the logged change below, a divider when i2.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ImageReceiver;
import org.telegram.messenger.MessagesController;
import org.telegram.messenger.UserConfig;
import org.telegram.messenger.UserObject;
import org.telegram.tgnet.TLRPC;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.AvatarDrawable;

import java.text.DateFormat;
import java.util.Date;

import evvator.Vidofilm.Models.StoredItem;

public class P0_2 extends View {

    /** The avatar. */
    public final ImageReceiver O1 = new ImageReceiver(this);
    /** Draws the divider under the row. */
    public boolean i2;

    private final TextPaint namePaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
    private String name = "";
    private String change = "";
    private String time = "";

    public P0_2(Object parentFragment, Context context, boolean needCheck, boolean forceThreeLines) {
        super(context);
        namePaint.setTextSize(AndroidUtilities.dp(16));
        namePaint.setFakeBoldText(true);
        textPaint.setTextSize(AndroidUtilities.dp(15));
        O1.setRoundRadius(AndroidUtilities.dp(26));
        O1.setImageCoords(AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(52), AndroidUtilities.dp(52));
    }

    /**
     * Shows one logged change: the user is the entry's createdAt, the change its title and body (a
     * photo change its title alone: the body is the earlier photo's stored location, or empty).
     */
    public void setDialog(StoredItem item) {
        TLRPC.User user = MessagesController.getInstance(UserConfig.selectedAccount).getUser(item.getCreatedAt());
        name = UserObject.getUserName(user);
        change = item.getTitle().equals("PHOTO") ? item.getTitle() : item.getTitle() + ": " + item.getBody();
        time = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(new Date(item.getUpdatedAt()));
        AvatarDrawable avatar = new AvatarDrawable();
        avatar.setInfo(user);
        O1.setImageBitmap(avatar);
        requestLayout();
        invalidate();
    }

    /** True when the point lies on the avatar. */
    public boolean U0(float x, float y) {
        return x >= AndroidUtilities.dp(10) && x <= AndroidUtilities.dp(62) && y >= AndroidUtilities.dp(10) && y <= AndroidUtilities.dp(62);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), AndroidUtilities.dp(72) + (i2 ? 1 : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        O1.setImageCoords(AndroidUtilities.dp(10), AndroidUtilities.dp(10), AndroidUtilities.dp(52), AndroidUtilities.dp(52));
        O1.draw(canvas);
        int left = AndroidUtilities.dp(72);
        int right = getMeasuredWidth() - AndroidUtilities.dp(14);
        textPaint.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        float timeWidth = textPaint.measureText(time);
        canvas.drawText(time, right - timeWidth, AndroidUtilities.dp(30), textPaint);
        namePaint.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        CharSequence shownName = TextUtils.ellipsize(name, namePaint, Math.max(0, right - timeWidth - AndroidUtilities.dp(8) - left), TextUtils.TruncateAt.END);
        canvas.drawText(shownName, 0, shownName.length(), left, AndroidUtilities.dp(30), namePaint);
        CharSequence shownChange = TextUtils.ellipsize(change, textPaint, Math.max(0, right - left), TextUtils.TruncateAt.END);
        canvas.drawText(shownChange, 0, shownChange.length(), left, AndroidUtilities.dp(56), textPaint);
        if (i2 && Theme.dividerPaint != null) {
            canvas.drawLine(left, getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.dividerPaint);
        }
    }
}

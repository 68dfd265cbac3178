/*
 * Stand-in for the messenger core's colour row under its obfuscated name (it was first taken for a
 * plain text row): a text with a colour dot on the end side. h are the LED colours stored in
 * settings, g the colours shown for them (same index); b is setTextAndColor, a is setEnabled.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.LocaleController;

public class U3 extends TextCell {

    /** Shown colours: red, orange, yellow, green, cyan, blue, violet, pink, white. */
    public static final int[] g = {0xffe53935, 0xfffb8c00, 0xfffdd835, 0xff43a047, 0xff00acc1, 0xff1e88e5, 0xff8e24aa, 0xffd81b60, 0xffffffff};
    /** The LED colours stored for them. */
    public static final int[] h = {0xffff0000, 0xffff8000, 0xffffff00, 0xff00ff00, 0xff00ffff, 0xff0000ff, 0xff8000ff, 0xffff0080, 0xffffffff};

    private final Paint colorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentColor;

    public U3(Context context) {
        super(context);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(AndroidUtilities.dp(1));
        strokePaint.setColor(0xffb0b0b0);
        ((LayoutParams) textView.getLayoutParams()).leftMargin = AndroidUtilities.dp(21);
    }

    public void setTextAndColor(CharSequence text, int color, boolean divider) {
        setTextAndIcon(text, 0, divider);
        imageView.setVisibility(GONE);
        currentColor = color;
        invalidate();
    }

    public void b(CharSequence text, int color, boolean divider) {
        setTextAndColor(text, color, divider);
    }

    public void a(boolean value, java.util.ArrayList<android.animation.Animator> animators) {
        setEnabled(value, animators);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (currentColor != 0) {
            float cx = LocaleController.isRTL ? AndroidUtilities.dp(33) : getMeasuredWidth() - AndroidUtilities.dp(33);
            float cy = getMeasuredHeight() / 2f;
            colorPaint.setColor(currentColor);
            colorPaint.setAlpha(isEnabled() ? 255 : 128);
            canvas.drawCircle(cx, cy, AndroidUtilities.dp(10), colorPaint);
            canvas.drawCircle(cx, cy, AndroidUtilities.dp(10), strokePaint);
        }
    }
}

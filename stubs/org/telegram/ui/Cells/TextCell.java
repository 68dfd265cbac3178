/*
 * Stand-in for the messenger core's TextCell: a settings row with an icon, a text and an optional
 * value on the right.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class TextCell extends FrameLayout {

    protected TextView textView;
    protected TextView valueTextView;
    protected ImageView imageView;
    private boolean needDivider;

    public TextCell(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setTypeface(AndroidUtilities.getTypeface());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.START | Gravity.TOP, 71, 0, 64, 0));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        valueTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteValueText));
        valueTextView.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        addView(valueTextView, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.MATCH_PARENT, Gravity.END | Gravity.TOP, 23, 0, 23, 0));

        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(Theme.key_windowBackgroundWhiteGrayIcon), PorterDuff.Mode.SRC_IN));
        addView(imageView, LayoutHelper.createFrame(48, 48, Gravity.START | Gravity.CENTER_VERTICAL, 12, 0, 0, 0));
        setWillNotDraw(false);
    }

    public void setTextAndIcon(CharSequence text, int resId, boolean divider) {
        textView.setText(text);
        valueTextView.setText(null);
        imageView.setImageResource(resId);
        imageView.setVisibility(VISIBLE);
        needDivider = divider;
        invalidate();
    }

    public void r(CharSequence text, int resId, boolean divider) {
        setTextAndIcon(text, resId, divider);
    }

    /** The theme keys of the icon's and the text's colour. */
    public void setColors(int iconKey, int textKey) {
        textView.setTextColor(Theme.getColor(textKey));
        imageView.setColorFilter(new PorterDuffColorFilter(Theme.getColor(iconKey), PorterDuff.Mode.SRC_IN));
    }

    /** Enables or greys out the row; with a list the fade is added to it instead of set at once. */
    public void setEnabled(boolean value, java.util.ArrayList<android.animation.Animator> animators) {
        setEnabled(value);
        for (int a = 0; a < getChildCount(); a++) {
            android.view.View child = getChildAt(a);
            if (animators != null) {
                animators.add(android.animation.ObjectAnimator.ofFloat(child, "alpha", value ? 1.0f : 0.5f));
            } else {
                child.setAlpha(value ? 1.0f : 0.5f);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(50) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The divider always starts 71dp from the left edge, even in right-to-left layouts,
        // whereas the core's TextCell mirrors its divider for right-to-left text.
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(71), getMeasuredHeight() - 1, getMeasuredWidth(), getMeasuredHeight() - 1, Theme.dividerPaint);
        }
    }
}

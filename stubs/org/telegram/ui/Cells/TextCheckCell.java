/*
 * Stand-in for the messenger core's TextCheckCell: a settings row with a text, an optional grey
 * value under it and a switch on the right.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class TextCheckCell extends FrameLayout {

    protected TextView textView;
    protected TextView valueTextView;
    protected Switch checkBox;
    private boolean needDivider;
    private boolean isMultiline;

    public TextCheckCell(Context context) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundWhite));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        textView.setTypeface(AndroidUtilities.getTypeface());
        textView.setSingleLine(true);
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.MATCH_PARENT, Gravity.START | Gravity.TOP, 21, 0, 70, 0));

        valueTextView = new TextView(context);
        valueTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        valueTextView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText));
        valueTextView.setGravity(Gravity.START);
        valueTextView.setVisibility(GONE);
        addView(valueTextView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.TOP, 21, 35, 70, 0));

        checkBox = new Switch(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        int[][] states = new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}};
        checkBox.setTrackTintList(new ColorStateList(states, new int[]{Theme.getColor(Theme.key_switchTrackChecked), Theme.getColor(Theme.key_switchTrack)}));
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL, 22, 0, 22, 0));
        setWillNotDraw(false);
    }

    public void setTextAndCheck(CharSequence text, boolean checked, boolean divider) {
        textView.setText(text);
        valueTextView.setVisibility(GONE);
        isMultiline = false;
        checkBox.setChecked(checked);
        needDivider = divider;
        ((LayoutParams) textView.getLayoutParams()).height = LayoutParams.MATCH_PARENT;
        ((LayoutParams) textView.getLayoutParams()).topMargin = 0;
        requestLayout();
    }

    public void setTextAndValueAndCheck(CharSequence text, CharSequence value, boolean checked, boolean multiline, boolean divider) {
        textView.setText(text);
        valueTextView.setText(value);
        valueTextView.setVisibility(VISIBLE);
        valueTextView.setSingleLine(!multiline);
        isMultiline = multiline;
        checkBox.setChecked(checked);
        needDivider = divider;
        ((LayoutParams) textView.getLayoutParams()).height = LayoutParams.WRAP_CONTENT;
        ((LayoutParams) textView.getLayoutParams()).topMargin = AndroidUtilities.dp(10);
        requestLayout();
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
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
        if (isMultiline) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        } else {
            int height = valueTextView.getVisibility() == VISIBLE ? 64 : 50;
            super.onMeasure(MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(AndroidUtilities.dp(height) + (needDivider ? 1 : 0), MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (needDivider) {
            canvas.drawLine(AndroidUtilities.dp(21), getMeasuredHeight() - 1, getMeasuredWidth() - AndroidUtilities.dp(21), getMeasuredHeight() - 1, Theme.dividerPaint);
        }
    }
}

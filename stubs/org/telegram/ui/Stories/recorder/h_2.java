/*
 * Stand-in for the messenger core's ButtonWithCounterView under its obfuscated name: a filled
 * button with a centred text. t is setText(text, animated); q rounds its corners; p makes it a
 * secondary button (dark text, for a light fill).
 */
package org.telegram.ui.Stories.recorder;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * Draws a bold single-line label centred in a rounded, blue-filled frame. setUseWrapContent makes
 * the given width a limit instead of a fixed size.
 */
public class h_2 extends FrameLayout {
    private final TextView textView;
    private final GradientDrawable background = new GradientDrawable();
    private boolean wrapContent;

    public h_2(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        background.setColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueButton, resourcesProvider));
        background.setCornerRadius(AndroidUtilities.dp(4));
        setBackground(background);
        textView = new TextView(context);
        textView.setTypeface(AndroidUtilities.bold());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setTextColor(0xffffffff);
        textView.setSingleLine(true);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        addView(textView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void q() {
        background.setCornerRadius(AndroidUtilities.dp(8));
    }

    public void p() {
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
    }

    public void setColor(int color) {
        background.setColor(color);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    /**
     * animated is ignored and the text changes at once, unlike the real button, which can animate
     * the change.
     */
    public void t(CharSequence text, boolean animated) {
        setText(text);
    }

    public CharSequence getText() {
        return textView.getText();
    }

    public void setUseWrapContent(boolean value) {
        wrapContent = value;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (wrapContent) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}

/*
 * Stand-in for the messenger core's EmptyTextProgressView: a list's empty view, a centred text or
 * a progress circle while loading.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;

public class EmptyTextProgressView extends FrameLayout {

    private final TextView textView;
    private final RadialProgressView progressView;

    public EmptyTextProgressView(Context context) {
        super(context);
        progressView = new RadialProgressView(context);
        addView(progressView, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
        textView = new TextView(context);
        textView.setTextSize(20);
        textView.setTextColor(Theme.getColor(Theme.key_emptyListPlaceholder));
        textView.setGravity(Gravity.CENTER);
        addView(textView, LayoutHelper.createFrame(-2, -2, Gravity.CENTER));
        showProgress();
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void showTextView() {
        progressView.setVisibility(INVISIBLE);
        textView.setVisibility(VISIBLE);
    }

    /** showTextView under its obfuscated name. */
    public void f() {
        showTextView();
    }

    /** Centred text, or text at the top when false. */
    public void setShowAtCenter(boolean center) {
        ((LayoutParams) textView.getLayoutParams()).gravity = center ? Gravity.CENTER : Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        textView.requestLayout();
    }

    public void showProgress() {
        progressView.setVisibility(VISIBLE);
        textView.setVisibility(INVISIBLE);
    }
}

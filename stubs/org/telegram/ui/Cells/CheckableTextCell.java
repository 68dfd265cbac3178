/*
 * Stand-in for the messenger core's CheckableTextCell: a row of text with a check mark when
 * chosen.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class CheckableTextCell extends FrameLayout {

    private final TextView textView;
    private final TextView checkView;

    public CheckableTextCell(Context context) {
        super(context);
        textView = new TextView(context);
        textView.setTextSize(16);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(textView, LayoutHelper.createFrame(-1, -2, Gravity.LEFT | Gravity.CENTER_VERTICAL, 21, 0, 48, 0));
        checkView = new TextView(context);
        checkView.setText("\u2713");
        checkView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlueText4));
        addView(checkView, LayoutHelper.createFrame(-2, -2, Gravity.RIGHT | Gravity.CENTER_VERTICAL, 0, 0, 21, 0));
    }

    public void setTextAndCheck(CharSequence text, boolean checked, boolean divider) {
        textView.setText(text);
        checkView.setVisibility(checked ? VISIBLE : INVISIBLE);
    }

    public boolean isChecked() {
        return checkView.getVisibility() == VISIBLE;
    }
}

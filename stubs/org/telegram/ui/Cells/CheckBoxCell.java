/*
 * Stand-in for the messenger core's CheckBoxCell: a row with a check box and its text.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class CheckBoxCell extends FrameLayout {

    private final CheckBox checkBox;

    public CheckBoxCell(Context context, int type, int padding, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        checkBox = new CheckBox(context);
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        checkBox.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText));
        addView(checkBox, LayoutHelper.createFrame(LayoutHelper.WRAP_CONTENT, LayoutHelper.WRAP_CONTENT, 0, padding, 8, padding, 8));
    }

    /**
     * The value and divider arguments are ignored here, whereas the core's cell shows the value as
     * text and draws a divider.
     */
    public void setText(CharSequence text, String value, boolean checked, boolean divider) {
        checkBox.setText(text);
        checkBox.setChecked(checked);
    }

    public boolean isChecked() {
        return checkBox.isChecked();
    }

    public void setChecked(boolean checked, boolean animated) {
        checkBox.setChecked(checked);
    }
}

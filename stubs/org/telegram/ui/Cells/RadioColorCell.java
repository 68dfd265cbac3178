/*
 * Stand-in for the messenger core's RadioColorCell: a row with a radio button and its text.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.RadioButton;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class RadioColorCell extends FrameLayout {

    private final RadioButton radioButton;

    public RadioColorCell(Context context, Theme.ResourcesProvider resourcesProvider) {
        super(context);
        radioButton = new RadioButton(context);
        radioButton.setClickable(false);
        radioButton.setFocusable(false);
        radioButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
        radioButton.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteBlackText, resourcesProvider));
        radioButton.setPadding(AndroidUtilities.dp(16), 0, 0, 0);
        addView(radioButton, LayoutHelper.createFrame(-1, 48, Gravity.CENTER_VERTICAL, 17, 0, 17, 0));
    }

    public void setCheckColor(int color1, int color2) {
        radioButton.setButtonTintList(new ColorStateList(new int[][]{{android.R.attr.state_checked}, {}}, new int[]{color2, color1}));
    }

    public void setTextAndValue(CharSequence text, boolean checked) {
        radioButton.setText(text);
        radioButton.setChecked(checked);
    }

    /**
     * The animated flag is ignored in this stub, unlike the messenger's RadioColorCell, which
     * passes it to its radio button so the change can animate.
     */
    public void setChecked(boolean checked, boolean animated) {
        radioButton.setChecked(checked);
    }

    public boolean isChecked() {
        return radioButton.isChecked();
    }
}

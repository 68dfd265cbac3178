/*
 * Stand-in for the messenger core's TextInfoPrivacyCell: grey explanatory text under a section.
 */
package org.telegram.ui.Cells;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;
import org.telegram.ui.Components.LayoutHelper;

public class TextInfoPrivacyCell extends FrameLayout {

    private final TextView textView;

    public TextInfoPrivacyCell(Context context) {
        this(context, 21);
    }

    public TextInfoPrivacyCell(Context context, int padding) {
        super(context);
        setBackgroundColor(Theme.getColor(Theme.key_windowBackgroundGray));
        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setGravity(Gravity.START);
        textView.setTextColor(Theme.getColor(Theme.key_windowBackgroundWhiteGrayText4));
        textView.setPadding(0, AndroidUtilities.dp(10), 0, AndroidUtilities.dp(17));
        addView(textView, LayoutHelper.createFrame(LayoutHelper.MATCH_PARENT, LayoutHelper.WRAP_CONTENT, Gravity.START | Gravity.TOP, padding, 0, padding, 0));
    }

    public TextView getTextView() {
        return textView;
    }

    public void setText(CharSequence text) {
        textView.setText(text);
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
}

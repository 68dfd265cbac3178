/*
 * Stand-in for the messenger core's TextCheckCell under its obfuscated name: i is setTextAndCheck,
 * j is setTextAndValueAndCheck.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class Q3 extends TextCheckCell {

    public Q3(Context context) {
        super(context);
    }

    public void i(CharSequence text, boolean checked, boolean divider) {
        setTextAndCheck(text, checked, divider);
    }

    public void h(boolean value, java.util.ArrayList<android.animation.Animator> animators) {
        setEnabled(value, animators);
    }

    public void j(CharSequence text, CharSequence value, boolean checked, boolean multiline, boolean divider) {
        setTextAndValueAndCheck(text, value, checked, multiline, divider);
    }
}

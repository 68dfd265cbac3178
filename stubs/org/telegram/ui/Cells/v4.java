/*
 * Stand-in for the messenger core's TextSettingsCell under its obfuscated name: c is setText, d is
 * setTextAndValue.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class v4 extends TextSettingsCell {

    public v4(Context context) {
        super(context);
    }

    public void b(boolean value, java.util.ArrayList<android.animation.Animator> animators) {
        setEnabled(value, animators);
    }

    public void c(CharSequence text, boolean divider) {
        setText(text, divider);
    }

    public void d(CharSequence text, CharSequence value, boolean divider) {
        setTextAndValue(text, value, divider);
    }
}

/*
 * Stand-in for the messenger core's TextInfoPrivacyCell under its obfuscated name: f is setEnabled.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class b4 extends TextInfoPrivacyCell {

    public b4(Context context) {
        super(context);
    }

    public void f(boolean value, java.util.ArrayList<android.animation.Animator> animators) {
        setEnabled(value, animators);
    }
}

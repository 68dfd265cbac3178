/*
 * Stand-in for the messenger core's TextDetailSettingsCell under its obfuscated name.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class a4 extends TextDetailSettingsCell {

    public a4(Context context) {
        super(context);
    }
}

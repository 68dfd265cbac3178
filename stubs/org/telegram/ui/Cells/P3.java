/*
 * Stand-in for a messenger core cell under its obfuscated name (a row with a check box), only named
 * as a type in the app's theme descriptions; it is the TextCheckCell.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class P3 extends TextCheckCell {

    public P3(Context context) {
        super(context);
    }
}

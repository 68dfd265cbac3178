/*
 * Stand-in for a messenger core cell under its obfuscated name (a text row, only named as a type in
 * the app's theme descriptions); it is the TextCell.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class U3 extends TextCell {

    public U3(Context context) {
        super(context);
    }
}

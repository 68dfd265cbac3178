/*
 * Stand-in for the messenger core's dialog-list row under its obfuscated name; the app's ad rows
 * use the BaseCell helpers through it.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class v_2 extends BaseCell {

    public v_2(Context context) {
        super(context);
    }
}

/*
 * Stand-in for the messenger core's HeaderCell under its obfuscated name.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class H1_2 extends HeaderCell {

    public H1_2(Context context) {
        super(context);
    }
}

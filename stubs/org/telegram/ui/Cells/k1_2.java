/*
 * Stand-in for the messenger core's EmptyCell under its obfuscated name.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class k1_2 extends EmptyCell {

    public k1_2(Context context) {
        super(context);
    }

    public k1_2(Context context, int height) {
        super(context, height);
    }
}

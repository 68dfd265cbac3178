/*
 * Stand-in for the messenger core's ShadowSectionCell under its obfuscated name.
 */
package org.telegram.ui.Cells;

import android.content.Context;

public class S2_2 extends ShadowSectionCell {

    public S2_2(Context context) {
        super(context);
    }
}

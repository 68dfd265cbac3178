/*
 * Stand-in for the messenger core's bottom sheet (d1_2) and its builder (k_2): a list of rows with
 * an optional title, shown as the core's AlertDialog list.
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;

public class d1_2 extends AlertDialog {

    public d1_2(Context context) {
        super(context, 0);
    }

    public static class k_2 extends AlertDialog.Builder {
        private final d1_2 sheet;

        public k_2(Context context) {
            this(new d1_2(context));
        }

        private k_2(d1_2 sheet) {
            super(sheet);
            this.sheet = sheet;
        }

        /** The title. */
        public k_2 n(CharSequence title) {
            setTitle(title);
            return this;
        }

        /** The rows; a tap reports the row to the listener and closes the sheet. */
        public k_2 k(CharSequence[] items, DialogInterface.OnClickListener listener) {
            setItems(items, null, listener);
            return this;
        }

        /** Builds the sheet. */
        public d1_2 a() {
            return sheet;
        }
    }
}

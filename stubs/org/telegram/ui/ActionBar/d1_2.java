/*
 * Stand-in for the messenger core's bottom sheet (d1_2) and its builder (k_2): a list of rows with
 * an optional title, shown as the core's AlertDialog list or with a content view of rows (h_2).
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.content.DialogInterface;

public class d1_2 extends AlertDialog {

    /** A row of the sheet: text with an optional icon (type 1 is the accent row). */
    public static class h_2 extends android.widget.FrameLayout {
        private final android.widget.TextView textView;

        public h_2(Context context, int type) {
            super(context);
            textView = new android.widget.TextView(context);
            textView.setTextSize(16);
            textView.setGravity(android.view.Gravity.CENTER_VERTICAL);
            textView.setTextColor(Theme.getColor(type == 1 ? Theme.key_windowBackgroundWhiteBlueText4 : Theme.key_dialogTextBlack));
            int pad = org.telegram.messenger.AndroidUtilities.dp(21);
            textView.setPadding(pad, 0, pad, 0);
            textView.setCompoundDrawablePadding(pad);
            addView(textView, new android.widget.FrameLayout.LayoutParams(-1, -1));
        }

        public void e(CharSequence text, int icon) {
            textView.setText(text);
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }
    }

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

        /** Top and bottom padding of the sheet's content (kept as the platform dialog lays it out). */
        public k_2 e(boolean applyTopPadding) {
            return this;
        }

        public k_2 d(boolean applyBottomPadding) {
            return this;
        }

        /** The sheet's own content view. */
        public k_2 g(android.view.View view) {
            setView(view);
            return this;
        }

        /** Builds the sheet. */
        public d1_2 a() {
            return sheet;
        }
    }
}

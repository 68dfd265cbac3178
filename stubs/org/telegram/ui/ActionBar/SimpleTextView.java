/*
 * Stand-in for the messenger core's SimpleTextView: a one-line text view (a TextView here).
 */
package org.telegram.ui.ActionBar;

import android.content.Context;
import android.text.TextUtils;

public class SimpleTextView extends android.widget.TextView {

    public SimpleTextView(Context context) {
        super(context);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /** The text; force redraws even when it did not change. Returns whether it changed. */
    public boolean setText(CharSequence value, boolean force) {
        boolean changed = !TextUtils.equals(value, getText());
        if (changed || force) {
            setText(value);
        }
        return changed;
    }

    /** The text size in dp. */
    public void setTextSize(int sizeDp) {
        setTextSize(android.util.TypedValue.COMPLEX_UNIT_DIP, sizeDp);
    }
}

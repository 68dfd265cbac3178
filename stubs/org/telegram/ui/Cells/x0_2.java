/*
 * Stand-in for the messenger core's message-cell layout helpers (x0_2): text laid out to a width
 * in at most the given number of lines, the last one ellipsized.
 */
package org.telegram.ui.Cells;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

public class x0_2 {

    public static StaticLayout d5(CharSequence text, TextPaint paint, int maxWidth, int smallWidth, int linesCount, int maxLines) {
        CharSequence value = text == null ? "" : text;
        return StaticLayout.Builder.obtain(value, 0, value.length(), paint, Math.max(1, maxWidth))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(maxLines)
                .build();
    }
}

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

    /** The size a message bubble shows a width x height media at: scaled down to fit the chat width, keeping its ratio. */
    public static android.graphics.Point m5(int width, int height) {
        int maxWidth = (int) (Math.min(org.telegram.messenger.AndroidUtilities.displaySize.x, org.telegram.messenger.AndroidUtilities.displaySize.y) * 0.7f);
        float scale = width > maxWidth ? maxWidth / (float) width : 1f;
        return new android.graphics.Point((int) (width * scale), (int) (height * scale));
    }

    public static StaticLayout d5(CharSequence text, TextPaint paint, int maxWidth, int smallWidth, int linesCount, int maxLines) {
        CharSequence value = text == null ? "" : text;
        return StaticLayout.Builder.obtain(value, 0, value.length(), paint, Math.max(1, maxWidth))
                .setAlignment(Layout.Alignment.ALIGN_NORMAL)
                .setEllipsize(TextUtils.TruncateAt.END)
                .setMaxLines(maxLines)
                .build();
    }
}

/*
 * Replaces a text range with a pre-rendered LaTeX bitmap. create renders through LatexImage,
 * getSize reports the bitmap width and sets line metrics, and draw paints the bitmap tinted with
 * the text color of the caller's paint. findText recovers the source string of the first span
 * found in a range.
 */
package org.telegram.ui.media;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Spanned;
import android.text.style.ReplacementSpan;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class LatexSpan extends ReplacementSpan {

    public final String text;

    private final Bitmap bitmap;
    private final int width;
    private final int ascent;
    private final int descent;
    private final Paint paint = new Paint(
        Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG
    );

    private LatexSpan(
        String text,
        Bitmap bitmap,
        int width,
        int ascent,
        int color,
        int descent
    ) {
        this.text = text;
        this.bitmap = bitmap;
        this.width = width;
        this.ascent = ascent;
        this.descent = descent;
        paint.setColor(color);
    }

    @Nullable
    public static LatexSpan create(
        String text,
        int color,
        float textSize
    ) {
        if (text == null || text.isEmpty()) return null;
        // The image height is stored as ascent and its depth as descent, so the part above the
        // baseline is height minus depth.
        LatexImage image = LatexImage.render(text, textSize, true);
        if (image == null) return null;
        return new LatexSpan(
            text,
            image.bitmap,
            image.width,
            image.height,
            color,
            image.depth
        );
    }

    @Nullable
    public static String findText(
        CharSequence text,
        int start,
        int end
    ) {
        if (!(text instanceof Spanned)) return null;
        LatexSpan[] spans = ((Spanned) text).getSpans(start, end, LatexSpan.class);
        // Only the first span returned is consulted; null when the text is not Spanned or no span
        // is found in the range.
        return spans.length > 0 ? spans[0].text : null;
    }

    @Override
    public void draw(
        @NonNull Canvas canvas,
        CharSequence text,
        int start,
        int end,
        float x,
        int top,
        int y,
        int bottom,
        @NonNull Paint paint
    ) {
        if (bitmap == null) return;
        // Takes the caller's paint color so the alpha-only bitmap follows the surrounding text;
        // the color set at construction is overwritten here.
        this.paint.setColor(paint.getColor());
        // With height 40 and depth 10, the bitmap top sits 30 above the baseline y and its bottom
        // 10 below it.
        canvas.drawBitmap(bitmap, x, y - (ascent - descent), this.paint);
    }

    @Override
    public int getSize(
        @NonNull Paint paint,
        CharSequence text,
        int start,
        int end,
        @Nullable Paint.FontMetricsInt fmi
    ) {
        // For height 40 and depth 10, top and ascent become -30 while descent and bottom become
        // 10, matching the offset used in draw.
        if (fmi != null) {
            fmi.top = fmi.ascent = -(ascent - descent);
            fmi.descent = descent;
            fmi.bottom = descent;
        }
        return width;
    }
}

/*
 * Stand-in for the messenger core's ColoredImageSpan under its obfuscated name: a small icon in the
 * text, in the text's colour, moved by translateX.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.text.style.ReplacementSpan;

import org.telegram.messenger.ApplicationLoader;

public class nl extends ReplacementSpan {
    private final Drawable drawable;
    private float translateX;

    public nl(int resId) {
        drawable = ApplicationLoader.applicationContext.getResources().getDrawable(resId).mutate();
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
    }

    public void setTranslateX(float value) {
        translateX = value;
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        return drawable.getBounds().width();
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawable.setColorFilter(new PorterDuffColorFilter(paint.getColor(), PorterDuff.Mode.SRC_IN));
        canvas.save();
        canvas.translate(x + translateX, (top + bottom - drawable.getBounds().height()) / 2f);
        drawable.draw(canvas);
        canvas.restore();
    }
}

/*
 * Stand-in for the messenger core's RotatingIconDrawable: a plus that turns into a cross.
 */
package org.telegram.ui.ActionBar;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import org.telegram.messenger.AndroidUtilities;

public class RotatingIconDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float rotation;
    private int rotationDegrees;

    public RotatingIconDrawable(boolean smallSize) {
        paint.setColor(0xffffffff);
        paint.setStrokeWidth(AndroidUtilities.dp(2));
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidateSelf();
    }

    /** 0 draws a plus, 1 a cross. */
    public void setRotation(float value, boolean animated) {
        // animated is ignored: the new value is drawn at once on the next invalidate, with no
        // gradual turn.
        rotation = value;
        invalidateSelf();
    }

    /** Turns the whole icon by the angle (180 for the select-mode button). */
    public void setRotationDegrees(int degrees) {
        rotationDegrees = degrees;
        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float half = AndroidUtilities.dp(7);
        canvas.save();
        canvas.rotate(45 * rotation + rotationDegrees, b.exactCenterX(), b.exactCenterY());
        canvas.drawLine(b.exactCenterX() - half, b.exactCenterY(), b.exactCenterX() + half, b.exactCenterY(), paint);
        canvas.drawLine(b.exactCenterX(), b.exactCenterY() - half, b.exactCenterX(), b.exactCenterY() + half, paint);
        canvas.restore();
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}

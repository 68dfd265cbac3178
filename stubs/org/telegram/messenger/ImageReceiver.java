/*
 * Stand-in for the messenger core's ImageReceiver: holds the image a view draws, with its colour
 * filter and alpha. Images come from drawables here (nothing is downloaded).
 */
package org.telegram.messenger;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;

public class ImageReceiver {

    private final View parentView;
    private Drawable drawable;
    private ColorFilter colorFilter;
    private float currentAlpha = 1.0f;

    public ImageReceiver(View parentView) {
        this.parentView = parentView;
    }

    public void setImageBitmap(Drawable image) {
        drawable = image;
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
        if (parentView != null) {
            parentView.invalidate();
        }
    }

    public void setColorFilter(ColorFilter filter) {
        colorFilter = filter;
        if (drawable != null) {
            drawable.setColorFilter(filter);
        }
    }

    /** True when the full image (not a placeholder) is shown. */
    public boolean hasNotThumb() {
        return drawable != null;
    }

    public float getCurrentAlpha() {
        return currentAlpha;
    }

    public void draw(Canvas canvas, int left, int top, int width, int height) {
        if (drawable == null) {
            return;
        }
        drawable.setBounds(left, top, left + width, top + height);
        drawable.setAlpha((int) (255 * currentAlpha));
        drawable.draw(canvas);
    }
}

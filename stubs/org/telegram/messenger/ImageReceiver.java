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
    public Drawable getDrawable() {
        return drawable;
    }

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

    private ImageLocation imageLocation;
    private int imageX, imageY, imageW, imageH;
    private int roundRadius;
    private boolean visible = true;

    /** Shows the thumb drawable for the location; nothing is downloaded here. */
    public void setImage(ImageLocation location, String filter, ImageLocation thumbLocation, String thumbFilter,
                         Drawable thumb, long size, String ext, Object parentObject, int cacheType) {
        imageLocation = location;
        setImageBitmap(thumb);
    }

    public ImageLocation getImageLocation() {
        return imageLocation;
    }

    public void setImageCoords(int x, int y, int width, int height) {
        imageX = x;
        imageY = y;
        imageW = width;
        imageH = height;
    }

    public void setRoundRadius(int radius) {
        roundRadius = radius;
    }

    public int getRoundRadius() {
        return roundRadius;
    }

    public float getImageHeight() {
        return imageH;
    }

    /**
     * The shown image as a bitmap: another drawable (e.g. an avatar placeholder) is drawn into one of
     * the image's size; null when nothing with a size is shown.
     */
    public BitmapHolder getBitmapSafe() {
        BitmapHolder holder = new BitmapHolder();
        if (drawable instanceof android.graphics.drawable.BitmapDrawable) {
            holder.bitmap = ((android.graphics.drawable.BitmapDrawable) drawable).getBitmap();
            return holder;
        }
        if (drawable == null || imageW <= 0 || imageH <= 0) {
            return null;
        }
        holder.bitmap = android.graphics.Bitmap.createBitmap(imageW, imageH, android.graphics.Bitmap.Config.ARGB_8888);
        android.graphics.Rect bounds = drawable.copyBounds();
        drawable.setBounds(0, 0, imageW, imageH);
        drawable.draw(new Canvas(holder.bitmap));
        drawable.setBounds(bounds);
        return holder;
    }

    /** A hidden image is not drawn, e.g. while the photo viewer shows it. */
    public void setVisible(boolean visible, boolean invalidate) {
        this.visible = visible;
        if (invalidate && parentView != null) {
            parentView.invalidate();
        }
    }

    /** Draws the image at the coordinates given by setImageCoords. */
    public boolean draw(Canvas canvas) {
        if (drawable == null || !visible) {
            return false;
        }
        if (roundRadius > 0) {
            android.graphics.Path path = new android.graphics.Path();
            path.addRoundRect(new android.graphics.RectF(imageX, imageY, imageX + imageW, imageY + imageH), roundRadius, roundRadius, android.graphics.Path.Direction.CW);
            canvas.save();
            canvas.clipPath(path);
            draw(canvas, imageX, imageY, imageW, imageH);
            canvas.restore();
        } else {
            draw(canvas, imageX, imageY, imageW, imageH);
        }
        return true;
    }

    public void onAttachedToWindow() {
    }

    public void onDetachedFromWindow() {
    }

    /** A loaded bitmap with its owner's key. */
    public static class BitmapHolder {
        public android.graphics.Bitmap bitmap;
    }
}

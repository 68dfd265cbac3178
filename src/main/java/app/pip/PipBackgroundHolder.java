/*
 * Shares one bitmap between the backgrounds of a primary view and an optional secondary view, each
 * through its own drawable that scales the bitmap to fit and centers it. The holder owns the
 * bitmap: it recycles it once both drawables are cleared, so a bitmap passed in must not be used
 * elsewhere afterward.
 */
package app.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

class PipBackgroundHolder {
    private final View primaryView;
    private final View secondaryView;

    private Bitmap bitmap;
    private Drawable primaryDrawable;
    private Drawable secondaryDrawable;

    public PipBackgroundHolder(View primary, View secondary) {
        this.primaryView = primary;
        this.secondaryView = secondary;
    }

    /**
     * Recycles only when neither view still draws the bitmap.
     */
    private void recycleIfUnused() {
        if (secondaryDrawable == null && primaryDrawable == null && bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    /**
     * clearPrimary runs first, so the bitmap survives until clearSecondary drops the last
     * drawable.
     */
    public void clearBackgrounds() {
        clearPrimary();
        clearSecondary();
    }

    public void setBitmap(Bitmap bitmap) {
        // Setting the same bitmap again is a no-op; otherwise it would be recycled by the clear
        // below and then reused.
        if (this.bitmap == bitmap)
            return;

        // Clearing first recycles the previous bitmap before the new one is taken.
        clearBackgrounds();
        this.bitmap = bitmap;

        primaryDrawable = new CenteredBitmapDrawable(this.bitmap);
        primaryView.setBackground(primaryDrawable);

        if (secondaryView != null) {
            secondaryDrawable = new CenteredBitmapDrawable(this.bitmap);
            secondaryView.setBackground(secondaryDrawable);
        }
    }

    public void clearPrimary() {
        if (primaryDrawable != null) {
            primaryView.setBackground(null);
            primaryDrawable = null;
        }
        recycleIfUnused();
    }

    public void clearSecondary() {
        if (secondaryDrawable != null) {
            secondaryDrawable = null;
            // secondaryView may be null, in which case only the drawable is dropped.
            if (secondaryView != null)
                secondaryView.setBackground(null);
        }
        recycleIfUnused();
    }

    // Draws the bitmap scaled to fit and centered in its bounds.
    private static class CenteredBitmapDrawable extends Drawable {
        private final Bitmap bitmap;
        private final Rect bounds = new Rect();

        private CenteredBitmapDrawable(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        @Override
        public void draw(Canvas canvas) {
            // A missing or recycled bitmap cannot be drawn, so it is skipped.
            if (bitmap == null || bitmap.isRecycled()) return;
            canvas.drawBitmap(bitmap, null, bounds, null);
        }

        @Override
        public int getOpacity() {
            // Translucent because the letterbox areas around the fitted bitmap are not drawn.
            return PixelFormat.TRANSLUCENT;
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {}

        /**
         * Example: bounds 0,0,200,100 and a 100 by 100 bitmap give scale min(2, 1) = 1 and offsets
         * 50 and 0, so the bitmap fills 50,0 to 150,100.
         */
        @Override
        public void setBounds(int left, int top, int right, int bottom) {
            super.setBounds(left, top, right, bottom);

            // Without a drawable bitmap the draw rectangle keeps its last value.
            if (bitmap == null || bitmap.isRecycled())
                return;

            int drawableWidth = right - left;
            int drawableHeight = bottom - top;

            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            float scale = Math.min((float) drawableWidth / bitmapWidth,
                    (float) drawableHeight / bitmapHeight);

            int newWidth = Math.round(bitmapWidth * scale);
            int newHeight = Math.round(bitmapHeight * scale);

            int offsetX = (drawableWidth - newWidth) / 2;
            int offsetY = (drawableHeight - newHeight) / 2;

            bounds.set(left + offsetX, top + offsetY, left + offsetX + newWidth, top + offsetY + newHeight);
        }
    }
}

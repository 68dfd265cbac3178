/*
 * Stand-in for the messenger core's RLottieDrawable (its native Lottie player is not rebuilt): it
 * keeps the frame range it is told and draws a plain white shape in place of the animation.
 */
package org.telegram.ui.Components;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class RLottieDrawable extends Drawable {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int width;
    private final int height;
    private int currentFrame;
    private int customEndFrame = -1;
    private boolean running;

    public RLottieDrawable(int rawRes, String name, int w, int h, boolean startDecode, int[] colorReplacement) {
        width = w;
        height = h;
        paint.setColor(0xffffffff);
    }

    public void setCurrentFrame(int frame) {
        currentFrame = frame;
        invalidateSelf();
    }

    public void p0(int frame) {
        setCurrentFrame(frame);
    }

    /** The frame the next play stops at. */
    public void setCustomEndFrame(int frame) {
        customEndFrame = frame;
    }

    public void t0(int frame) {
        setCustomEndFrame(frame);
    }

    /** Plays up to the end frame at once: there are no frames between here. */
    public void start() {
        running = true;
        if (customEndFrame >= 0) {
            currentFrame = customEndFrame;
        }
        running = false;
        invalidateSelf();
    }

    public int getCurrentFrame() {
        return currentFrame;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect b = getBounds();
        float r = Math.min(b.width(), b.height()) / 6f;
        canvas.drawCircle(b.exactCenterX(), b.exactCenterY(), r, paint);
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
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

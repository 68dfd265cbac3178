/*
 * Draws an effect item's selection mark. When not selected it shows a white ring around a white
 * dot; when selected it shows a rounded square whose opacity pulses. draw itself drives the pulse:
 * it advances progress by the elapsed time, then invalidates the attached view to request the next
 * frame. The animation therefore runs only while a view is attached, and it keeps redrawing for as
 * long as the mark stays selected.
 */
package app.effect;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class SelectionIndicatorDrawable extends Drawable {
    private final Paint innerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean selected = false;
    /**
     * Opacity factor for the selected square, moved between 0.5 and 1 by draw.
     */
    private float progress = 1f;

    /**
     * 0 while progress rises and 1 while it falls.
     */
    private int phase;
    private long lastFrameTime;

    private View attachedView;

    public SelectionIndicatorDrawable() {
        innerPaint.setColor(0xFFFFFFFF);
        innerPaint.setStyle(Paint.Style.STROKE);
        innerPaint.setStrokeWidth(AndroidUtilities.dp(1.5f));
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAttachedView(View view) { attachedView = view; }

    /**
     * Restarts the pulse at full opacity; phase keeps its value.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
        progress = 1f;

        invalidateSelf();
    }

    @Override
    public void draw(Canvas canvas) {
        int centerX = getBounds().centerX();
        int centerY = getBounds().centerY();
        if (selected) {
            outerPaint.setColor(0xFFEE7D79);
            outerPaint.setAlpha((int) (progress * 255));

            float size = AndroidUtilities.dp(6.5f);
            float radius = AndroidUtilities.dp(2.5f);
            rect.set(centerX - size, centerY - size, centerX + size, centerY + size);
            canvas.drawRoundRect(rect, radius, radius, outerPaint);

            // The step is capped at 17 ms, so a long pause, or the first frame while lastFrameTime
            // is still 0, moves progress by at most 17/2000 = 0.0085. At that cap, a full swing of
            // 0.5 takes about 59 frames.
            long current = SystemClock.elapsedRealtime();
            long dt = current - lastFrameTime;
            if (dt > 17) dt = 17;
            lastFrameTime = current;

            if (phase == 0) {
                progress += (dt / 2000f);
                if (progress >= 1f) {
                    progress = 1f;
                    phase = 1;
                }
            } else if (phase == 1) {
                progress -= (dt / 2000f);
                if (progress < 0.5f) {
                    progress = 0.5f;
                    phase = 0;
                }
            }

            if (attachedView != null) {
                attachedView.invalidate();
            }
        } else {
            // A 10dp ring drawn with a 1.5dp stroke around a filled 5dp dot; outerPaint uses the
            // default FILL style.
            canvas.drawCircle(centerX, centerY, AndroidUtilities.dp(10), innerPaint);

            outerPaint.setColor(0xFFFFFFFF);
            outerPaint.setAlpha(255);
            canvas.drawCircle(centerX, centerY, AndroidUtilities.dp(5), outerPaint);
        }
    }

    /**
     * Alpha and color filter requests are ignored; all colors are fixed in draw.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getIntrinsicHeight() {
        return AndroidUtilities.dp(24);
    }
}

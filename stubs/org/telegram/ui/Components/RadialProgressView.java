/*
 * Stand-in for the messenger core's RadialProgressView: a spinning arc.
 */
package org.telegram.ui.Components;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.View;

import org.telegram.messenger.AndroidUtilities;

public class RadialProgressView extends View {

    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int size = AndroidUtilities.dp(40);
    private boolean noProgress = true;
    private float progress;

    public RadialProgressView(Context context) {
        super(context);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(AndroidUtilities.dp(3));
        progressPaint.setColor(0xff527da3);
    }

    public void setSize(int value) {
        size = value;
        invalidate();
    }

    /** With progress on, the arc shows the progress set (0 to 1) instead of spinning. */
    public void setNoProgress(boolean value) {
        noProgress = value;
        invalidate();
    }

    public void setProgress(float value) {
        progress = value;
        invalidate();
    }

    public void setProgressColor(int color) {
        progressPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int x = (getMeasuredWidth() - size) / 2;
        int y = (getMeasuredHeight() - size) / 2;
        rect.set(x, y, x + size, y + size);
        if (!noProgress) {
            canvas.drawArc(rect, -90, Math.max(4, 360 * progress), false, progressPaint);
            return;
        }
        float angle = (SystemClock.uptimeMillis() % 1000) * 360f / 1000f;
        canvas.drawArc(rect, angle, 270, false, progressPaint);
        if (getVisibility() == VISIBLE) {
            invalidate();
        }
    }
}

/*
 * Fills the given rect with one anti-aliased Paint, which also stores the colour; until setColor
 * runs, the colour is Paint's default black.
 */
package content;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A flat colour as the content.
 */
public class ColorContent implements ContentPainter {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setColor(int color) {
        paint.setColor(color);
    }

    public int getColor() {
        return paint.getColor();
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        canvas.drawRect(left, top, right, bottom, paint);
    }
}

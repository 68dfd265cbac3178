package drawing;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public class DrawableUtils {

    private static final Rect container = new Rect();
    private static final Rect out = new Rect();

    /** Gives the drawable its intrinsic size, placed against (x, y) by the gravity (CENTER: centred on it). */
    public static void placeAt(Drawable drawable, float x, float y, int gravity) {
        int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
        container.set((int) (x - w), (int) (y - h), (int) (x + w), (int) (y + h));
        Gravity.apply(gravity, w, h, container, out);
        drawable.setBounds(out);
    }

    /** Draws the drawable scaled around the centre of its bounds. */
    public static void drawScaled(Canvas canvas, Drawable drawable, float scale) {
        Rect bounds = drawable.getBounds();
        canvas.save();
        canvas.scale(scale, scale, bounds.exactCenterX(), bounds.exactCenterY());
        drawable.draw(canvas);
        canvas.restore();
    }
}

package content;

import android.graphics.Canvas;

import app.drawable.ElevatedShadowDrawable;
import app.drawable.RoundedShadowDrawable;

/**
 * What a shadow drawable shows inside its rounded shape: draws itself over the given rect, and makes
 * the drawables that show it.
 */
public interface ContentPainter {

    void draw(Canvas canvas, float left, float top, float right, float bottom);

    default RoundedShadowDrawable createDrawable() {
        return new ElevatedShadowDrawable(this);
    }
}

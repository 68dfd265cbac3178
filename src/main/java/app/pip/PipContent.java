package app.pip;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Supplies content as a bitmap, view and preview, and takes tasks to run before or after drawing.
 * By default it is enabled and draws no overlay or background.
 */
public interface PipContent {
    Bitmap getBitmap();
    View getView();
    Bitmap getPreview();

    void postBeforeDraw(Runnable r);

    void postAfterDraw(Runnable r);

    default boolean isEnabled() {
        return true;
    }

    default void drawOverlay(Canvas canvas) {

    }
    default void drawBackground(Canvas canvas) {

    }

}

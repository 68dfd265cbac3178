package app.drawable;

import android.graphics.Canvas;

import content.ContentPainter;
import content.HardwareContent;

/**
 * The shadow drawable a content painter makes: its content in the rounded shape, with fill, strokes
 * and shadow. On a hardware-accelerated canvas a recorded (hardware) content is drawn here, clipped
 * to the shape and moved by the offset.
 */
public class ElevatedShadowDrawable extends RoundedShadowDrawable {
    private final ContentPainter source;

    public ElevatedShadowDrawable(ContentPainter source) {
        this.source = source;
    }

    @Override
    public ContentPainter getSource() {
        return source;
    }

    @Override
    public void draw(Canvas canvas) {
        if (source instanceof HardwareContent && canvas.isHardwareAccelerated() && alpha > 0) {
            canvas.save();
            canvas.clipPath(getClipPath());
            canvas.translate(-offsetX, -offsetY);
            source.draw(canvas, offsetX, offsetY, offsetX + getBounds().width(), offsetY + getBounds().height());
            canvas.restore();
        }
        drawBackground(canvas, source);
    }

    /** Draws again, e.g. when the window's acceleration changed. */
    public void resetCache() {
        invalidateSelf();
    }
}

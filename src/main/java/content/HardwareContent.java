package content;

import android.graphics.Canvas;
import android.graphics.RecordingCanvas;
import android.graphics.RenderEffect;
import android.graphics.RenderNode;
import android.graphics.Shader;
import android.os.Build;

import androidx.annotation.RequiresApi;

/**
 * Content recorded into a render node and drawn blurred (API 31+). Canvases that are not hardware
 * accelerated cannot draw a render node: they show the fallback.
 */
@RequiresApi(api = Build.VERSION_CODES.S)
public class HardwareContent implements ContentPainter {
    private final ContentPainter fallback;
    private final RenderNode node = new RenderNode("HardwareContent");
    private int blurRadius;
    private float scale = 1f;

    public HardwareContent(ContentPainter fallback) {
        this.fallback = fallback;
    }

    public ContentPainter getFallback() {
        return fallback;
    }

    /** Blur radius in pixels and the scale the recording is drawn at. */
    public void configure(int blurRadius, float scale) {
        this.blurRadius = blurRadius;
        this.scale = scale;
    }

    public void prepare() {
        node.setRenderEffect(blurRadius > 0 ? RenderEffect.createBlurEffect(blurRadius, blurRadius, Shader.TileMode.CLAMP) : null);
    }

    public Canvas beginRecording(int width, int height) {
        node.setPosition(0, 0, width, height);
        node.setPivotX(width / 2f);
        node.setPivotY(height / 2f);
        node.setScaleX(scale);
        node.setScaleY(scale);
        return node.beginRecording(width, height);
    }

    public void endRecording() {
        node.endRecording();
    }

    @Override
    public void draw(Canvas canvas, float left, float top, float right, float bottom) {
        if (canvas.isHardwareAccelerated() && node.hasDisplayList()) {
            canvas.drawRenderNode(node);
        } else if (fallback != null) {
            fallback.draw(canvas, left, top, right, bottom);
        }
    }
}

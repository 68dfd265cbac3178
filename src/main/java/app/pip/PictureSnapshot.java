/*
 * Records drawing once into a Picture through the drawer callback. On API 29 and later it also
 * replays that picture into a RenderNode, so drawTo can apply alpha on the node. Older versions
 * draw the picture directly and use an alpha layer for partial alpha. release discards the node's
 * display list.
 */
package app.pip;

import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RecordingCanvas;
import android.graphics.RenderNode;
import android.os.Build;
import android.view.View;

import org.telegram.messenger.Utilities;

class PictureSnapshot {
    private final Picture picture;
    private final RenderNode renderNode;

    public PictureSnapshot(int width, int height, Utilities.Callback drawer) {
        picture = new Picture();
        drawer.run(picture.beginRecording(width, height));
        picture.endRecording();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // The generated view id gives each node a distinct name.
            renderNode = new RenderNode("pip-node-" + View.generateViewId());

            renderNode.setPosition(0, 0, width, height);

            RecordingCanvas canvas = renderNode.beginRecording();
            canvas.drawPicture(picture);
            renderNode.endRecording();
        } else {
            renderNode = null;
        }
    }

    public void drawTo(Canvas canvas, float alpha) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (renderNode != null) {
                renderNode.setAlpha(alpha);
                canvas.drawRenderNode(renderNode);
            }
        } else if (picture != null && alpha > 0.001f) {
            // Example: alpha 0.5 saves a layer with alpha (int)(0.5 * 255) = 127; full alpha skips
            // the layer.
            boolean useLayer = alpha < .999f;
            if (useLayer) {
                canvas.saveLayerAlpha(0, 0, picture.getWidth(), picture.getHeight(), (int) (alpha * 0xFF), Canvas.ALL_SAVE_FLAG);
            }
            canvas.drawPicture(picture);
            if (useLayer) {
                canvas.restore();
            }
        }
    }

    public void release() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            renderNode.discardDisplayList();
        }
    }
}

package ninepatch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.NinePatchDrawable;

import org.telegram.messenger.ApplicationLoader;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Makes a stretchable nine-patch of a rounded shape with its shadow: the painter draws the shape
 * once, at its smallest size, into a bitmap with a margin for the shadow; the middle row and column
 * stretch, and the margin is the nine-patch's padding.
 */
public class NinePatchFactory {

    public interface Painter {
        void paint(Canvas canvas, RectF bounds, float[] radii);
    }

    private static final int NO_COLOR = 1;

    /**
     * centerColor is the colour of the middle patch when it is one opaque colour, or 1 (none) when
     * it is not. reuse, when given, keeps the bitmap in its first slot.
     */
    public static NinePatchDrawable create(Bitmap[] reuse, float[] radii, float shadowRadius, float dx, float dy, int centerColor, Painter painter) {
        final int margin = (int) Math.ceil(shadowRadius + Math.max(Math.abs(dx), Math.abs(dy))) + 1;
        final int left = (int) Math.ceil(Math.max(radii[0], radii[6]));
        final int right = (int) Math.ceil(Math.max(radii[2], radii[4]));
        final int top = (int) Math.ceil(Math.max(radii[1], radii[3]));
        final int bottom = (int) Math.ceil(Math.max(radii[5], radii[7]));
        final int width = margin + left + 1 + right + margin;
        final int height = margin + top + 1 + bottom + margin;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        painter.paint(new Canvas(bitmap), new RectF(margin, margin, width - margin, height - margin), radii);
        if (reuse != null && reuse.length > 0) {
            reuse[0] = bitmap;
        }

        final Rect padding = new Rect(margin, margin, margin, margin);
        final int[] xDivs = {margin + left, margin + left + 1};
        final int[] yDivs = {margin + top, margin + top + 1};
        // The serialized chunk: counts, padding, then the divs and one colour hint per patch.
        ByteBuffer chunk = ByteBuffer.allocate(32 + 4 * (xDivs.length + yDivs.length + 9)).order(ByteOrder.nativeOrder());
        chunk.put((byte) 1);
        chunk.put((byte) xDivs.length);
        chunk.put((byte) yDivs.length);
        chunk.put((byte) 9);
        chunk.putInt(0);
        chunk.putInt(0);
        chunk.putInt(padding.left);
        chunk.putInt(padding.right);
        chunk.putInt(padding.top);
        chunk.putInt(padding.bottom);
        chunk.putInt(0);
        for (int x : xDivs) {
            chunk.putInt(x);
        }
        for (int y : yDivs) {
            chunk.putInt(y);
        }
        for (int i = 0; i < 9; i++) {
            chunk.putInt(i == 4 ? centerColor : NO_COLOR);
        }
        return new NinePatchDrawable(ApplicationLoader.applicationContext.getResources(), bitmap, chunk.array(), padding, null);
    }
}

package views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.View;

import org.telegram.ui.ActionBar.Theme;

/**
 * Fades the content under it into the background colour at its bottom: the bottom zone is covered,
 * its upper fadeHeight pixels by a gradient, the rest solid.
 */
public class FadeView extends View {
    private final Paint paint = new Paint();
    private int colorKey = Theme.key_windowBackgroundWhite;
    private int zoneBottom;
    private int fadeHeightBottom;

    public FadeView(Context context) {
        super(context);
    }

    public void setupColorKey(int key) {
        colorKey = key;
        invalidate();
    }

    public void setFadeZoneBottom(int height) {
        zoneBottom = height;
        invalidate();
    }

    public void setFadeHeightBottom(int height) {
        fadeHeightBottom = height;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (zoneBottom <= 0) {
            return;
        }
        int color = Theme.getColor(colorKey);
        float top = getHeight() - zoneBottom;
        paint.setShader(new LinearGradient(0, top, 0, top + fadeHeightBottom, color & 0x00ffffff, color, Shader.TileMode.CLAMP));
        canvas.drawRect(0, top, getWidth(), getHeight(), paint);
    }
}

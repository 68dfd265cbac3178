/*
 * A 24dp drawable that paints a shared SVG bubble shape with a vertical two-color gradient, plus
 * fill and stroke colors derived from that gradient. setColorScheme maps any color to the nearest
 * of six base colors and uses that base color's gradient pair, lightened 20% toward white on a
 * dark theme. nextGradient steps to the next base color in the cycle and animates from the old
 * pair to the new one over 200 ms. Every invalidation is also forwarded to the views passed to
 * registerView, so they redraw on each animation frame.
 */
package app.ui.gradient;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.View;

import androidx.core.graphics.ColorUtils;

import java.util.ArrayList;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.R;
import org.telegram.messenger.SvgHelper;
import org.telegram.ui.ActionBar.Theme;

public class AnimatedGradientDrawable extends Drawable {
    /**
     * Cycle order of the six base colors. Each is an RGB value without alpha and also serves as
     * the key into gradientColorPairs.
     */
    public static final int[] gradientColors = {
            0x6FB9F0, 0xFFD67E,
            0xCB86DB, 0x8EEE98,
            0xFF93B2, 0xFB6F5F
    };

    // base color -> the two gradient colors drawn for it
    static final SparseArray<int[]> gradientColorPairs = new SparseArray<>();
    static {
        gradientColorPairs.put(0x6FB9F0 , new int[] { 0xFF015EC1, 0xFF4BB7FF });
        gradientColorPairs.put(0xFFD67E , new int[] { 0xFFEA5800, 0xFFFFDB5C });
        gradientColorPairs.put(0xCB86DB , new int[] { 0xFFA438BB, 0xFFE57AFF });
        gradientColorPairs.put(0x8EEE98 , new int[] { 0xFF11B411, 0xFF97E334 });
        gradientColorPairs.put(0xFF93B2 , new int[] { 0xFFE4215A, 0xFFFF7999 });
        gradientColorPairs.put(0xFB6F5F , new int[] { 0xFFC61505, 0xFFFF714C });
    }

    /**
     * registerView appends to this list without checking for duplicates, so a view registered
     * twice is invalidated twice.
     */
    ArrayList<View> views = new ArrayList<>();
    private final Paint fillPaint;
    private final Paint strokePaint;
    SvgHelper.SvgDrawable svgDrawable;
    int currentColor;
    Matrix matrix = new Matrix();
    LinearGradient gradient;

    /**
     * Loaded from R.raw.topic_bubble on the first construction and then cloned by each instance.
     */
    private static SvgHelper.SvgDrawable sharedSvgDrawable;

    int colorIndex;
    private int[] currentColors;

    public AnimatedGradientDrawable(int color) {
        // Set before setColorScheme runs. The gradient is still null at this point, so
        // setColorScheme's early return cannot fire here.
        currentColor = -1;
        if (sharedSvgDrawable == null) {
            sharedSvgDrawable = SvgHelper.getDrawable(R.raw.topic_bubble, 0xFFFFFFFF);
        }
        svgDrawable = sharedSvgDrawable.clone();
        svgDrawable.copyCommandFromPosition(0);
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStrokeWidth(AndroidUtilities.dp(1));
        strokePaint.setStyle(Paint.Style.STROKE);
        // Paint slots 1 and 2 take the fill and stroke paints; slot 0 receives the gradient paint
        // in setColorScheme.
        svgDrawable.setPaint(fillPaint, 1);
        svgDrawable.setPaint(strokePaint, 2);

        setColorScheme(color);
    }

    public void registerView(View view) {
        views.add(view);
    }

    /**
     * Manhattan distance over the red, green and blue channels, ignoring alpha. For example,
     * 0x6FB9F0 against 0x8EEE98 gives 31 + 53 + 88 = 172.
     */
    public int colorDistance(int color1, int color2) {
        return Math.abs(Color.red(color1) - Color.red(color2)) + Math.abs(Color.green(color1) - Color.green(color2)) + Math.abs(Color.blue(color1) - Color.blue(color2));
    }

    /**
     * Returns the new base color. previous is captured before currentColors changes so the
     * animator can blend from the old pair; this relies on a scheme having been set, which the
     * constructor does.
     */
    public int nextGradient() {
        final int[] previous = currentColors;
        colorIndex++;
        // After the sixth color the index wraps back to 0.
        if (colorIndex > gradientColors.length - 1) {
            colorIndex = 0;
        }
        currentColor = gradientColors[colorIndex];
        currentColors = gradientColorPairs.get(gradientColors[colorIndex]);
        if (Theme.isCurrentThemeDark()) {
            currentColors = new int[]{
                ColorUtils.blendARGB(currentColors[0], 0xFFFFFFFF, 0.2f),
                    ColorUtils.blendARGB(currentColors[1], 0xFFFFFFFF, 0.2f)
            };
        }
        // This first invalidation still draws the old gradient; the new colors appear only through
        // the animation frames.
        invalidateSelf();

        ValueAnimator gradientAnimator = ValueAnimator.ofFloat(0f, 1f);
        gradientAnimator.addUpdateListener(animation -> {
            float animator = (float) animation.getAnimatedValue();
            // Each frame allocates a new Paint and LinearGradient, because a LinearGradient's
            // colors are fixed when it is constructed.
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gradient = new LinearGradient(0, 100, 0, 0, new int[]{
                    ColorUtils.blendARGB(previous[0], currentColors[0], animator),
                    ColorUtils.blendARGB(previous[1], currentColors[1], animator)
            }, null, Shader.TileMode.CLAMP);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            svgDrawable.setPaint(paint, 0);

            // The fill is the blended second color nudged 10% toward white, and the stroke is the
            // blended first color nudged 10% toward black, the same rule setColorScheme uses.
            fillPaint.setColor(ColorUtils.blendARGB(ColorUtils.blendARGB(previous[1], currentColors[1], animator), 0xFFFFFFFF, 0.1f));
            strokePaint.setColor(ColorUtils.blendARGB(ColorUtils.blendARGB(previous[0], currentColors[0], animator), 0xFF000000, 0.1f));

            invalidateSelf();
        });
        gradientAnimator.setDuration(200);
        gradientAnimator.start();

        return gradientColors[colorIndex];
    }

    @Override
    public void draw(Canvas canvas) {
        matrix.reset();
        // The gradient runs from y=100 (first color) to y=0 (second color), so scaling y by
        // height/100 stretches it over the bounds. For example, a 48px-high bounds gives a scale
        // of 0.48.
        matrix.setScale(1f, getBounds().height() / 100f);
        // This relies on gradient being non-null, which the constructor's call to setColorScheme
        // ensures.
        gradient.setLocalMatrix(matrix);
        svgDrawable.setBounds(getBounds());
        svgDrawable.draw(canvas);
    }

    public void setColorScheme(int color) {
        // Skips the rebuild only when both the stored and the requested color are -1 and a
        // gradient already exists. Any other call recomputes, even when the color is unchanged.
        if (currentColor == color && currentColor == -1 && gradient != null) {
            return;
        }
        currentColor = color;

        // The search starts at index 0 and only a strictly smaller distance replaces the current
        // pick, so ties go to the earlier base color.
        int minColorDistance = colorDistance(gradientColors[0], color);
        colorIndex = 0;
        for (int i = 0; i < gradientColors.length; i++) {
            int distance = colorDistance(gradientColors[i], color);
            if (distance < minColorDistance) {
                minColorDistance = distance;
                colorIndex = i;
            }
        }

        currentColors = gradientColorPairs.get(gradientColors[colorIndex]);
        // A new array is built here, so the pairs stored in gradientColorPairs stay unmodified on
        // dark themes.
        if (Theme.isCurrentThemeDark()) {
            currentColors = new int[]{
                    ColorUtils.blendARGB(currentColors[0], 0xFFFFFFFF, 0.2f),
                    ColorUtils.blendARGB(currentColors[1], 0xFFFFFFFF, 0.2f)
            };
        }

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradient = new LinearGradient(0, 100, 0, 0, currentColors, null, Shader.TileMode.CLAMP);
        gradient.setLocalMatrix(matrix);
        paint.setShader(gradient);
        svgDrawable.setPaint(paint, 0);
        fillPaint.setColor(ColorUtils.blendARGB(currentColors[1], 0xFFFFFFFF, 0.1f));
        strokePaint.setColor(ColorUtils.blendARGB(currentColors[0], 0xFF000000, 0.1f));
    }

    @Override
    public int getIntrinsicHeight() {
        // The width and height are both a fixed 24dp.
        return AndroidUtilities.dp(24);
    }

    @Override
    public int getIntrinsicWidth() {
        return AndroidUtilities.dp(24);
    }


    @Override
    public void invalidateSelf() {
        super.invalidateSelf();
        // Besides the usual callback, each registered view is invalidated directly so it redraws.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).invalidate();
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Alpha is passed only to the SVG drawable, and setColorFilter below ignores its argument.
        svgDrawable.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {

    }

    @Override
    public int getOpacity() {
        // 0 is the value of PixelFormat.UNKNOWN.
        return 0;
    }
}

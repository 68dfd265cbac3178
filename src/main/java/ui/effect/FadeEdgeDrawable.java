/*
 * Draws a background drawable with one edge faded to transparent over fadeSize pixels, choosing
 * one of three paths by the kind of painter the background has. A ColorContent is replaced by a
 * gradient from transparent to its color. A BitmapContent on API 28 or later is drawn as its
 * bitmap masked by the gradient through a ComposeShader. Any other background, or any background
 * when fallback is on, is drawn into an offscreen layer and masked with a DST_IN gradient
 * rectangle. Gradient shaders and matrices are cached and rebuilt only when the color, bitmap or
 * fade size changes.
 */
package ui.effect;

import app.drawable.RoundedShadowDrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.Build;

import content.BitmapContent;
import content.ColorContent;
import content.ContentPainter;
import androidx.core.graphics.ColorUtils;

import org.telegram.messenger.AndroidUtilities;

public class FadeEdgeDrawable extends Drawable {
    /**
     * Builds a unit gradient from y 0 to y 1 whose five stops scale the color's own alpha by 0,
     * 96, 176, 232 and 255 out of 255; for example, a color with alpha 255 gets 96 at the second
     * stop. Callers stretch it with a local matrix, and the same gradient is built whatever
     * horizontal is.
     */
    private static LinearGradient createFadeGradient(int i, boolean horizontal) {
        int alpha = Color.alpha(i);
        return horizontal
                ? new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, new int[]{ColorUtils.setAlphaComponent(i, 0), ColorUtils.setAlphaComponent(i, (alpha * 96) / 255), ColorUtils.setAlphaComponent(i, (alpha * 176) / 255), ColorUtils.setAlphaComponent(i, (alpha * 232) / 255), ColorUtils.setAlphaComponent(i, (alpha * 255) / 255)}, null, Shader.TileMode.CLAMP)
                : new LinearGradient(0.0f, 0.0f, 0.0f, 1.0f, new int[]{ColorUtils.setAlphaComponent(i, 0), ColorUtils.setAlphaComponent(i, (alpha * 96) / 255), ColorUtils.setAlphaComponent(i, (alpha * 176) / 255), ColorUtils.setAlphaComponent(i, (alpha * 232) / 255), ColorUtils.setAlphaComponent(i, (alpha * 255) / 255)}, null, Shader.TileMode.CLAMP);
    }

    /**
     * The drawable being faded: it receives this drawable's bounds, and its painter decides which
     * draw path is taken.
     */
    private final RoundedShadowDrawable delegate;
    /**
     * Paint for the layer path; its DST_IN mode keeps the layer's pixels only as far as the fade
     * gradient is opaque.
     */
    private final Paint clearPaint = new Paint(1);
    private final Paint bitmapPaint;
    private final Paint gradientPaint;
    private final Matrix gradientMatrix = new Matrix();
    private final Matrix localMatrix = new Matrix();
    private final Matrix bitmapMatrix = new Matrix();
    private Shader gradientShader;
    private Shader fadeShader;
    private BitmapShader bitmapShader;
    private ComposeShader composeShader;
    private Bitmap cachedBitmap;
    /**
     * Fade length in pixels. A negative value fades the bottom edge instead of the top.
     */
    private int fadeSize;
    private boolean vertical;
    /**
     * The color that the cached gradientShader was built for; the color and bitmap paths share it
     * to decide whether to rebuild.
     */
    private int lastColor;
    private boolean fallback;
    /**
     * Overall opacity from 0 to 255 that every path applies; 0 skips drawing entirely.
     */
    private int alpha = 255;

    /**
     * The default is a 40dp top fade, applied through setFadeSize because it differs from the
     * initial fadeSize of 0.
     */
    public FadeEdgeDrawable(RoundedShadowDrawable background) {
        this.bitmapPaint = new Paint(1);
        this.gradientPaint = new Paint(1);
        this.delegate = background;
        this.clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        this.bitmapPaint.setFilterBitmap(true);
        this.setFadeSize(org.telegram.messenger.AndroidUtilities.dp(40.0f), false);
    }

    /**
     * Rebuilds the mask only when the size or direction changes. The matrix scales the unit
     * gradient to size pixels; for a negative size, the scale flips it and the translate by -size
     * moves it back into range. For example, size -40 maps gradient 0 to y 40 and gradient 1 to y
     * 0. Clearing gradientShader makes the color and bitmap paths rebuild on their next draw.
     */
    public void setFadeSize(int size, boolean vert) {
        if (this.fadeSize != size || this.vertical != vert) {
            this.fadeSize = size;
            this.vertical = vert;
            this.fadeShader = createFadeGradient(-16777216, vert);
            this.clearPaint.setShader(this.fadeShader);
            this.gradientPaint.setShader(null);
            this.gradientShader = null;
            this.gradientMatrix.reset();
            this.gradientMatrix.setScale(1.0f, size);
            if (size < 0) {
                this.gradientMatrix.postTranslate(0.0f, -size);
            }
            this.fadeShader.setLocalMatrix(this.gradientMatrix);
        }
    }

    public void setFallbackEnabled(boolean v) {
        this.fallback = v;
    }

    public void draw(Canvas canvas) {
        Rect bounds = this.getBounds();
        // Nothing is drawn for empty bounds or an alpha of 0.
        if (!bounds.isEmpty() && this.alpha != 0) {
            ContentPainter background = this.delegate.unwrapBackground();
            // The color path needs fallback off and a ColorContent. The bitmap path needs fallback
            // off, a BitmapContent and API 28 or later. Everything else takes the layer path.
            if (this.fallback || !(background instanceof ColorContent)) {
                if (this.fallback || !(background instanceof BitmapContent) || Build.VERSION.SDK_INT < 28) {
                    // The layer isolates the delegate's pixels so that the DST_IN rectangle fades
                    // only them, and it applies this drawable's alpha.
                    int layer = canvas.saveLayerAlpha((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.alpha);
                    // For a bottom fade the mask origin sits at height + fadeSize; for example,
                    // height 200 and fadeSize -40 put it at 160, so alpha falls to 0 at 200. The
                    // rectangle still covers the full bounds relative to that origin, and CLAMP
                    // keeps the area outside the ramp opaque.
                    int offset = this.fadeSize < 0 ? bounds.height() + this.fadeSize : 0;
                    this.delegate.draw(canvas);
                    canvas.translate((float) bounds.left, (float) (bounds.top + offset));
                    canvas.drawRect(0.0f, (float) (-offset), (float) bounds.width(), (float) (bounds.height() - offset), this.clearPaint);
                    canvas.restoreToCount(layer);
                    return;
                }

                BitmapContent bm = (BitmapContent) background;
                Bitmap img = bm.getBitmap();
                // A BitmapContent without a bitmap draws nothing at all, not even through the
                // layer path.
                if (img == null) {
                    return;
                }
                // This path masks with a gradient of one fixed color constant, so it is rebuilt
                // only on first use, after the color path built a different gradient, or after
                // setFadeSize cleared it.
                boolean changed = this.lastColor != -16777216 || this.gradientShader == null;
                if (changed) {
                    this.gradientShader = createFadeGradient(-16777216, this.vertical);
                    this.lastColor = -16777216;
                }
                boolean shaderChanged = changed;
                // A new BitmapShader is needed on the first draw or whenever the painter returns a
                // different bitmap.
                if (this.bitmapShader == null || this.cachedBitmap != img) {
                    shaderChanged = true;
                    this.cachedBitmap = img;
                    this.bitmapShader = new BitmapShader(img, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    if (Build.VERSION.SDK_INT >= 33) {
                        this.bitmapShader.setFilterMode(2);
                    }
                }

                // The ComposeShader keeps bitmap pixels only where the gradient is opaque; it is
                // rebuilt whenever either input shader was replaced.
                if (shaderChanged || this.composeShader == null) {
                    this.composeShader = new ComposeShader(this.bitmapShader, this.gradientShader, PorterDuff.Mode.DST_IN);
                    this.bitmapPaint.setShader(this.composeShader);
                }

                int offsetY = this.fadeSize < 0 ? bounds.height() + this.fadeSize : 0;
                // Every draw places the unit gradient at the current bounds and fade offset
                // without rebuilding the shader.
                this.localMatrix.set(this.gradientMatrix);
                this.localMatrix.postTranslate((float) bounds.left, (float) (bounds.top + offsetY));
                this.gradientShader.setLocalMatrix(this.localMatrix);
                // The bitmap uses the painter's own matrix, shifted back by the delegate's offset
                // so that it lines up with what the delegate would draw.
                this.bitmapMatrix.set(bm.getMatrix());
                this.bitmapMatrix.postTranslate((float) (-this.delegate.getOffsetX()), (float) (-this.delegate.getOffsetY()));
                this.bitmapShader.setLocalMatrix(this.bitmapMatrix);
                this.bitmapPaint.setAlpha(this.alpha);
                canvas.drawRect((float) bounds.left, (float) bounds.top, (float) bounds.right, (float) bounds.bottom, this.bitmapPaint);
            } else {
                // Color path: a gradient from transparent to the background color stands in for
                // the background, so the delegate itself is not drawn.
                int background4 = ((ColorContent) background).getColor();
                boolean changed = this.lastColor != background4 || this.gradientShader == null;
                if (changed) {
                    this.gradientShader = createFadeGradient(background4, this.vertical);
                    this.lastColor = background4;
                    // Only this path attaches gradientShader to gradientPaint, and setFadeSize
                    // detaches it, so it is attached again after every rebuild.
                    this.gradientPaint.setShader(this.gradientShader);
                }

                int offsetY = this.fadeSize < 0 ? bounds.height() + this.fadeSize : 0;
                this.localMatrix.set(this.gradientMatrix);
                this.localMatrix.postTranslate((float) bounds.left, (float) (bounds.top + offsetY));
                this.gradientShader.setLocalMatrix(this.localMatrix);
                this.gradientPaint.setAlpha(this.alpha);
                canvas.drawRect(bounds, this.gradientPaint);
            }
        }
    }

    public int getAlpha() {
        return this.alpha;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    /**
     * Color filters are ignored.
     */
    public void setColorFilter(ColorFilter colorFilter) {
    }

    /**
     * Returns 0, which Drawable treats as PixelFormat.UNKNOWN.
     */
    public int getOpacity() {
        return 0;
    }

    /**
     * The delegate gets the same bounds, since the layer path draws it directly into them.
     */
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        this.delegate.setBounds(bounds);
    }
}

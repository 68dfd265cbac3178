/*
 * Paints a rounded rectangle background whose look comes from the ContentPainter returned by
 * getSource: a solid color, a bitmap, a hardware fallback, a wrapped painter or any other painter,
 * with an optional drop shadow, a tint fill and thin top and bottom stroke bands. ShapeState holds
 * the geometry and the paths derived from it, and every bounds, inset or radius change rebuilds
 * those paths and then runs onStateChanged, which refreshes the offset draw rect and calls the
 * onRectUpdated hook. Solid colors go through a generated nine-patch that is cached under a hash
 * of its inputs. Other content is drawn live, clipped to the rounded path.
 */
package app.drawable;

import style.BackgroundInfo;
import style.InsetBackgroundInfo;

import ninepatch.NinePatchFactory;

import content.BitmapContent;
import content.ColorContent;
import content.ContentPainter;
import content.HardwareContent;
import content.WrappedContent;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Outline;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewOutlineProvider;

import java.lang.ref.WeakReference;
import java.util.Arrays;

import ui.effect.HashAccumulator;

import util.RadiiUtil;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.ui.ActionBar.Theme;

/**
 * Subclasses supply the content through getSource and call drawBackground. Colors come from
 * syncFromBackground, and geometry comes from the bounds and the setters below.
 */
public abstract class RoundedShadowDrawable extends Drawable {
    protected final ShapeState state = new ShapeState();
    protected int alpha = 255;
    protected float shadowAlpha = 1f;
    protected int fillColor;

    protected int shadowColor;

    protected int topStrokeColor;
    protected int bottomStrokeColor;
    protected float offsetX;
    protected float offsetY;
    protected float shadowRadius;
    protected float shadowDx;
    protected float shadowDy;
    /**
     * When set, the live shadow in drawContentClipped is drawn only over the top rounded strip and
     * not under the whole shape.
     */
    protected boolean dirty;

    /**
     * Geometry shared by every draw path. bounds, radii and inset are the inputs, and insetBounds,
     * clipPath and the two stroke paths are derived from them by rebuildPaths, so they go stale
     * until it runs again.
     */
    protected static class ShapeState {
        public final Rect bounds = new Rect();
        /**
         * Eight values in the Path.addRoundRect order, an x and y pair for each corner from
         * top-left clockwise, so index 0 is top-left x and index 4 is bottom-right x.
         */
        public final float[] radii = new float[8];
        /**
         * The radii as requested, kept even when setSidedCornerRadii zeroes the bottom corners in
         * radii.
         */
        public final float[] baseRadii = new float[8];
        public float borderWidth = 0.75f;
        public float borderInset = 1.5f;
        public int borderColor;
        public final Path clipPath = new Path();
        public int inset;
        public boolean isUniform = true;
        public final Rect insetBounds = new Rect();
        public final Path topStrokePath = new Path();
        public final Path bottomStrokePath = new Path();
        public float strokeInsetTop;
        public float strokeInsetBottom;
        public boolean hasPadding;

        /**
         * Must run after any change to bounds, inset or radii. It also reads strokeInsetTop and
         * strokeInsetBottom, so the stroke bands reflect whatever insets are set at that moment.
         */
        public void rebuildPaths() {
            isUniform = RadiiUtil.isUniform(radii);
            insetBounds.set(bounds);
            insetBounds.inset(inset, inset);
            clipPath.rewind();
            clipPath.addRoundRect(insetBounds.left, insetBounds.top, insetBounds.right, insetBounds.bottom, radii, Path.Direction.CW);
            clipPath.close();

            // Each stroke band is the area between the rounded edge and the same edge shifted inward by the stroke inset.
            final float maxRadius = Math.min(insetBounds.width(), insetBounds.height()) / 2f;
            // The static scratch array is shared by every instance. Only the top corners are
            // copied, so the band's lower edge stays square.
            Arrays.fill(scratchRadii, 0);
            scratchRadii[0] = radii[0];
            scratchRadii[1] = radii[1];
            scratchRadii[2] = radii[2];
            scratchRadii[3] = radii[3];
            // A uniform radius larger than half the shorter side is capped. For example,
            // insetBounds of 100x40 with radius 30 gives maxRadius 20, so the band's corners use
            // 20.
            if (isUniform && radii[0] > maxRadius) {
                scratchRadii[0] = scratchRadii[1] = scratchRadii[2] = scratchRadii[3] = maxRadius;
            }
            topStrokePath.rewind();
            topStrokePath.addRoundRect(insetBounds.left, insetBounds.top,
                    insetBounds.right, Math.min(insetBounds.top + radii[0], insetBounds.bottom),
                    scratchRadii, Path.Direction.CW);
            // The second rect is the same shape moved down by strokeInsetTop and wound the other
            // way. Under the default winding fill it cuts a hole, leaving a curved band of that
            // thickness along the top edge: with radius 12 and an inset of 3, the band is the ring
            // between the outer rect (0 to 12) and the inner rect (3 to 12).
            topStrokePath.addRoundRect(insetBounds.left, insetBounds.top + strokeInsetTop,
                    insetBounds.right, Math.min(insetBounds.top + radii[0], insetBounds.bottom),
                    scratchRadii, Path.Direction.CCW);
            topStrokePath.close();

            Arrays.fill(scratchRadii, 0);
            scratchRadii[4] = radii[4];
            scratchRadii[5] = radii[5];
            scratchRadii[6] = radii[6];
            scratchRadii[7] = radii[7];
            if (isUniform && radii[0] > maxRadius) {
                scratchRadii[7] = scratchRadii[6] = scratchRadii[5] = scratchRadii[4] = maxRadius;
            }
            bottomStrokePath.rewind();
            // Mirror of the top band. The outer and inner rects share their top edge, and the
            // inner one's bottom is raised by strokeInsetBottom.
            bottomStrokePath.addRoundRect(insetBounds.left, Math.max(insetBounds.bottom - radii[4], insetBounds.top),
                    insetBounds.right, insetBounds.bottom,
                    scratchRadii, Path.Direction.CW);
            bottomStrokePath.addRoundRect(insetBounds.left, Math.max(insetBounds.bottom - radii[4], insetBounds.top),
                    insetBounds.right, insetBounds.bottom - strokeInsetBottom,
                    scratchRadii, Path.Direction.CCW);
            bottomStrokePath.close();
        }

        public void drawFill(Canvas canvas, Paint paint) {
            // A uniform shape uses drawRoundRect with radius 0; any other shape falls back to the
            // precomputed clipPath.
            if (isUniform) {
                canvas.drawRoundRect(insetBounds.left, insetBounds.top, insetBounds.right, insetBounds.bottom, radii[0], radii[0], paint);
            } else {
                canvas.drawPath(clipPath, paint);
            }
        }

        public void drawClipped(Canvas canvas, Paint paint, boolean clipped) {
            if (clipped) {
                // Limits the drawn height to twice the top radius, clamped into the shape. With
                // top 0, radius 10 and bottom 100, only rows 0 to 20 are painted.
                final float checkHeight = math.FloatClamp.clamp(insetBounds.top + radii[0] * 2f, insetBounds.top, insetBounds.bottom);
                canvas.save();
                // The clip uses the outer bounds horizontally, so the shadow blur can spread
                // beyond insetBounds on the left and right but not below checkHeight.
                canvas.clipRect(bounds.left, bounds.top, bounds.right, checkHeight);
                canvas.drawRoundRect(insetBounds.left, insetBounds.top, insetBounds.right, checkHeight, radii[0], radii[0], paint);
                canvas.restore();
            } else {
                drawFill(canvas, paint);
            }
        }
    }

    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * insetBounds moved by the current offset; compared with lastDrawRect so onRectUpdated fires
     * only on a real change.
     */
    private final RectF drawRect;
    private final RectF lastDrawRect;
    private NinePatchDrawable ninePatchDrawable;
    /**
     * Accumulates the inputs of the generated nine-patch into shadowCacheKey.
     */
    private final HashAccumulator cacheKeyBuilder;
    private long shadowCacheKey;
    /**
     * Padding reported by the current nine-patch. Callers grow the target bounds by it so the
     * shadow margin sits outside insetBounds.
     */
    private final Rect paddingRect;

    /**
     * Static buffers reused by every instance, so their contents are only meaningful inside the
     * call that just filled them.
     */
    private static final float[] scratchRadii = new float[8];
    private static Path scratchPath = new Path();

    private Bitmap[] patchBitmaps;
    private ViewOutlineProvider outlineProvider;
    private final WeakReference lastBitmap;
    private BitmapShader shader;
    protected BackgroundInfo background;

    private final Matrix shaderMatrix = new Matrix();

    protected static void applyOutline(Outline outline, Rect rect, float[] radii) {
        if (RadiiUtil.isUniform(radii)) {
            // A uniform radius is capped at half the shorter side: a 100x40 rect with radius 30
            // gives an outline radius of 20.
            outline.setRoundRect(rect, Math.min(radii[0], Math.min(rect.width(), rect.height()) / 2f));
        } else {
            if (scratchPath == null) scratchPath = new Path();
            else scratchPath.rewind();
            scratchPath.addRoundRect(rect.left, rect.top, rect.right, rect.bottom, radii, Path.Direction.CW);
            // Mixed radii need a path outline; setConvexPath takes the same rounded path the shape
            // is drawn with.
            outline.setConvexPath(scratchPath);
        }
    }

    protected void onRectUpdated(RectF drawRect) {
    }

    public RoundedShadowDrawable() {
        this.lastBitmap = new WeakReference<>(null);
        // Color 0 means the shape painted with this paint adds no fill color of its own.
        this.shadowPaint.setColor(0);
        this.bitmapPaint.setFilterBitmap(true);
        this.drawRect = new RectF();
        this.lastDrawRect = new RectF();
        this.cacheKeyBuilder = new HashAccumulator();
        this.paddingRect = new Rect();
        // Default stroke thicknesses and shadow geometry in pixels, converted from dp.
        // setStrokeInsets and setShadowParams replace them.
        this.state.strokeInsetTop = AndroidUtilities.dpf2(1f);
        this.state.strokeInsetBottom = AndroidUtilities.dpf2(0.66666667f);
        this.shadowRadius = AndroidUtilities.dpf2(1f);
        this.shadowDx = 0f;
        this.shadowDy = AndroidUtilities.dpf2(0.33333334f);
    }

    private NinePatchDrawable buildShadowDrawable(int fill, boolean borders) {
        // The key covers every input of the generated nine-patch, so it is rebuilt only when one of them changes.
        cacheKeyBuilder.reset();
        cacheKeyBuilder.add(fill);
        cacheKeyBuilder.add(shadowColor);
        cacheKeyBuilder.addArray(state.radii);
        cacheKeyBuilder.addFloat(shadowRadius);
        cacheKeyBuilder.addFloat(this.shadowDx);
        cacheKeyBuilder.addFloat(this.shadowDy);
        cacheKeyBuilder.add(borders);
        if (borders) {
            cacheKeyBuilder.add(topStrokeColor);
            cacheKeyBuilder.add(bottomStrokeColor);
            cacheKeyBuilder.addFloat(state.strokeInsetTop);
            cacheKeyBuilder.addFloat(state.strokeInsetBottom);
        }
        long newkey = cacheKeyBuilder.getHash();
        if (ninePatchDrawable == null || shadowCacheKey != newkey) {
            shadowCacheKey = newkey;
            // Only an opaque fill color is passed to the factory as is; any translucent fill
            // passes 1 instead.
            int fillColor1 = Color.alpha(fill) == 255 ? fill : 1;
            ninePatchDrawable = NinePatchFactory.create(patchBitmaps, state.radii,
                    shadowRadius, shadowDx, shadowDy, fillColor1, (canvas, paintBounds, radii) -> {
                        Path path = new Path();
                        path.addRoundRect(paintBounds, radii, Path.Direction.CW);
                        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        paint.setStyle(Paint.Style.FILL);
                        paint.setColor(fill);
                        if (shadowRadius > 0f) {
                            paint.setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor);
                        }
                        canvas.drawPath(path, paint);
                        if (shadowRadius > 0f) {
                            paint.clearShadowLayer();
                            canvas.drawPath(path, paint);
                        }
                        if (borders) {
                            // The local copy shadows the static field of the same name, so the
                            // shared buffer is reached through the class name below.
                            final float[] scratchRadii = Arrays.copyOf(state.radii, 8);
                            final boolean isUniform = RadiiUtil.isUniform(scratchRadii);
                            final float maxRadius = Math.min(paintBounds.width(), paintBounds.height()) / 2f;
                            Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                            if (Color.alpha(topStrokeColor) > 0 && scratchRadii[0] > 0) {
                                Arrays.fill(RoundedShadowDrawable.scratchRadii, 0);
                                RoundedShadowDrawable.scratchRadii[0] = scratchRadii[0];
                                RoundedShadowDrawable.scratchRadii[1] = scratchRadii[1];
                                RoundedShadowDrawable.scratchRadii[2] = scratchRadii[2];
                                RoundedShadowDrawable.scratchRadii[3] = scratchRadii[3];
                                if (isUniform && scratchRadii[0] > maxRadius) {
                                    RoundedShadowDrawable.scratchRadii[0] = RoundedShadowDrawable.scratchRadii[1] = RoundedShadowDrawable.scratchRadii[2] = RoundedShadowDrawable.scratchRadii[3] = maxRadius;
                                }
                                Path topStroke = new Path();
                                topStroke.addRoundRect(paintBounds.left, paintBounds.top,
                                        paintBounds.right, Math.min(paintBounds.top + Math.max(scratchRadii[0], scratchRadii[2]), paintBounds.bottom),
                                        RoundedShadowDrawable.scratchRadii, Path.Direction.CW);
                                topStroke.addRoundRect(paintBounds.left, paintBounds.top + state.strokeInsetTop,
                                        paintBounds.right, Math.min(paintBounds.top + Math.max(scratchRadii[0], scratchRadii[2]), paintBounds.bottom),
                                        RoundedShadowDrawable.scratchRadii, Path.Direction.CCW);
                                strokePaint.setColor(topStrokeColor);
                                canvas.drawPath(topStroke, strokePaint);
                            }
                            if (Color.alpha(bottomStrokeColor) > 0 && scratchRadii[4] > 0) {
                                Arrays.fill(RoundedShadowDrawable.scratchRadii, 0);
                                RoundedShadowDrawable.scratchRadii[4] = scratchRadii[4];
                                RoundedShadowDrawable.scratchRadii[5] = scratchRadii[5];
                                RoundedShadowDrawable.scratchRadii[6] = scratchRadii[6];
                                RoundedShadowDrawable.scratchRadii[7] = scratchRadii[7];
                                if (isUniform && scratchRadii[0] > maxRadius) {
                                    RoundedShadowDrawable.scratchRadii[4] = RoundedShadowDrawable.scratchRadii[5] = RoundedShadowDrawable.scratchRadii[6] = RoundedShadowDrawable.scratchRadii[7] = maxRadius;
                                }
                                Path bottomStroke = new Path();
                                bottomStroke.addRoundRect(paintBounds.left, Math.max(paintBounds.bottom - Math.max(scratchRadii[4], scratchRadii[6]), paintBounds.top),
                                        paintBounds.right, paintBounds.bottom,
                                        RoundedShadowDrawable.scratchRadii, Path.Direction.CW);
                                bottomStroke.addRoundRect(paintBounds.left, Math.max(paintBounds.bottom - Math.max(scratchRadii[4], scratchRadii[6]), paintBounds.top),
                                        paintBounds.right, paintBounds.bottom - state.strokeInsetBottom,
                                        RoundedShadowDrawable.scratchRadii, Path.Direction.CCW);
                                strokePaint.setColor(bottomStrokeColor);
                                canvas.drawPath(bottomStroke, strokePaint);
                            }
                        }
                    });
            // Refreshed only when a new drawable is built, so it matches the cached nine-patch.
            ninePatchDrawable.getPadding(paddingRect);
        }
        return ninePatchDrawable;
    }

    private void refreshBounds() {
        // Recomputing is cheap, and the comparison keeps subclasses from being notified when the
        // rect did not move.
        computeDrawRect(drawRect);
        if (!drawRect.equals(lastDrawRect)) {
            lastDrawRect.set(drawRect);
            onRectUpdated(drawRect);
        }
    }

    public abstract ContentPainter getSource();

    private void drawContentClipped(Canvas canvas, ContentPainter source) {
        // Nothing at all is drawn at zero alpha, shadow included.
        if (alpha == 0) return;
        final int fillColor1 = Theme.multAlpha(fillColor, alpha / 255f);
        // The live shadow is skipped while the drawable is partly transparent, so it cannot show
        // through the translucent layer.
        if (Color.alpha(shadowColor) > 0 && alpha == 255 && shadowAlpha > 0) {
            shadowPaint.setShadowLayer(shadowRadius, shadowDx, shadowDy, Theme.multAlpha(shadowColor, shadowAlpha));
            state.drawClipped(canvas, shadowPaint, dirty);
        }
        final float offsetX = this.offsetX, offsetY = this.offsetY;
        final float left = state.insetBounds.left + offsetX;
        final float top = state.insetBounds.top + offsetY;
        final float right = state.insetBounds.right + offsetX;
        final float bottom = state.insetBounds.bottom + offsetY;
        final boolean hasAlpha = alpha != 255;
        // Groups content, tint and strokes into one layer so the alpha applies to the composite
        // once instead of to each overlapping piece.
        if (hasAlpha)
            canvas.saveLayerAlpha(state.insetBounds.left, state.insetBounds.top, state.insetBounds.right, state.insetBounds.bottom, alpha);
        canvas.save();
        canvas.clipPath(state.clipPath);
        // The two translations add up to minus the offset. The source draws into the offset rect
        // (left, top, right, bottom), which lands exactly on insetBounds: with offsetX 5, content
        // drawn at insetBounds.left + 5 appears at insetBounds.left.
        canvas.translate(state.insetBounds.left, state.insetBounds.top);
        canvas.translate(-left, -top);
        source.draw(canvas, left, top, right, bottom);
        canvas.restore();
        // The tint is drawn over the content, and the strokes over both.
        if (Color.alpha(fillColor1) > 0) {
            fillPaint.setColor(fillColor1);
            state.drawFill(canvas, fillPaint);
        }
        drawStrokes(canvas);
        if (hasAlpha) canvas.restore();
    }

    private void drawBitmapContent(Canvas canvas, BitmapContent content) {
        final Bitmap image = content.getBitmap();
        // A new shader is built when the image is not the one held by lastBitmap. A null or
        // recycled image clears the shader, so the fill below is skipped.
        if (image != lastBitmap.get()) {
            if (image == null || image.isRecycled()) {
                shader = null;
                bitmapPaint.setShader(null);
            } else {
                shader = new BitmapShader(image, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                bitmapPaint.setShader(shader);
            }
        }
        if (Color.alpha(shadowColor) > 0) {
            // Fill 0 and no borders, so the nine-patch supplies only the shadow under the bitmap.
            final NinePatchDrawable ninePatchDrawable = buildShadowDrawable(0, false);
            ninePatchDrawable.setBounds(state.insetBounds.left - paddingRect.left, state.insetBounds.top - paddingRect.top, state.insetBounds.right + paddingRect.right, state.insetBounds.bottom + paddingRect.bottom);
            ninePatchDrawable.setAlpha(alpha);
            ninePatchDrawable.draw(canvas);
        }
        if (shader != null && image != null && !image.isRecycled() && alpha > 0) {
            shaderMatrix.set(content.getMatrix());
            // Moves the image against the offset, the same way drawContentClipped shifts its
            // content.
            shaderMatrix.postTranslate(-offsetX, -offsetY);
            shader.setLocalMatrix(shaderMatrix);
            bitmapPaint.setAlpha(alpha);
            state.drawFill(canvas, bitmapPaint);
        }
        final int fillColor1 = Theme.multAlpha(fillColor, alpha / 255f);
        if (Color.alpha(fillColor1) > 0) {
            tintPaint.setColor(fillColor1);
            state.drawFill(canvas, tintPaint);
        }
        drawStrokes(canvas);
    }

    private void drawColorContent(Canvas canvas, ColorContent content) {
        drawColorBackground(canvas, content.getColor());
    }

    private void drawColorBackground(Canvas canvas, int inputColor) {
        // The fill is composited over the input color. A half-transparent white fill over opaque
        // black gives opaque gray, and an opaque fill hides the input entirely.
        final int fillColor1 = androidx.core.graphics.ColorUtils.compositeColors(fillColor, inputColor);
        if (Color.alpha(fillColor1) != 0 || Color.alpha(shadowColor) != 0) {
            // Strokes are baked into this nine-patch, so drawStrokes is not called for color
            // content.
            final NinePatchDrawable ninePatchDrawable = buildShadowDrawable(fillColor1, true);
            ninePatchDrawable.setBounds(state.insetBounds.left - paddingRect.left, state.insetBounds.top - paddingRect.top, state.insetBounds.right + paddingRect.right, state.insetBounds.bottom + paddingRect.bottom);
            ninePatchDrawable.setAlpha(alpha);
            ninePatchDrawable.draw(canvas);
        }
    }

    private void drawHardwareContent(Canvas canvas, HardwareContent content) {
        // Draws nothing on a hardware-accelerated canvas. Only a software canvas draws the
        // fallback painter, through the full drawBackground dispatch.
        if (canvas.isHardwareAccelerated()) return;
        drawBackground(canvas, content.getFallback());
    }

    /**
     * Paints only one rounded half of a rect: the top strip of height twice the radius, or the
     * bottom one, with the clip clamped into the rect.
     */
    public static void drawHalfRoundRect(Canvas canvas, float left, float top, float right, float bottom, float radius, float inset, boolean top_, Paint paint) {
        // Half the inset is used: the shape widens by it on each side and moves down (top) or up
        // (bottom) by it, so an inset of 2 moves the rounded edge by 1.
        inset /= 2f;
        canvas.save();
        if (top_) {
            // clipRect returns false for an empty clip, and the draw is then skipped.
            if (canvas.clipRect(left - inset, top, right + inset, math.FloatClamp.clamp(top + radius * 2f, top, bottom))) {
                canvas.drawRoundRect(left - inset, top + inset, right + inset, bottom + inset, radius, radius, paint);
            }
        } else {
            if (canvas.clipRect(left - inset, math.FloatClamp.clamp(bottom - radius * 2f, top, bottom), right + inset, bottom)) {
                canvas.drawRoundRect(left - inset, top - inset, right + inset, bottom - inset, radius, radius, paint);
            }
        }
        canvas.restore();
    }

    public static void drawSegmentedRoundRect(Canvas canvas, float left, float top, float right, float bottom, float[] radii, float inset, boolean top_, Paint paint) {
        final boolean isUniform;
        if (top_) {
            // Only the four values of the half being drawn decide whether one round rect can cover
            // it.
            isUniform = (radii[0] == radii[1] && radii[1] == radii[2] && radii[2] == radii[3]);
        } else {
            isUniform = (radii[4] == radii[5] && radii[5] == radii[6] && radii[6] == radii[7]);
        }
        inset /= 2f;
        if (top_) {
            if (isUniform) {
                canvas.save();
                if (canvas.clipRect(left, top, right, math.FloatClamp.clamp(top + radii[0] * 2f, top, bottom))) {
                    canvas.drawRoundRect(left - inset, top + inset, right + inset, bottom + inset, radii[0], radii[0], paint);
                }
                canvas.restore();
            } else {
                // Mixed radii are drawn as two clipped halves split at the horizontal center, each
                // a full round rect using that side's corner x and y radii.
                float midX = (left + right) / 2f;
                canvas.save();
                // Both halves take the strip height from the top-left radius, radii[0].
                if (canvas.clipRect(left, top, midX, math.FloatClamp.clamp(top + radii[0] * 2f, top, bottom))) {
                    canvas.drawRoundRect(left - inset, top + inset, right + inset, bottom + inset, radii[0], radii[1], paint);
                }
                canvas.restore();
                canvas.save();
                if (canvas.clipRect(midX, top, right, math.FloatClamp.clamp(top + radii[0] * 2f, top, bottom))) {
                    canvas.drawRoundRect(left - inset, top + inset, right + inset, bottom + inset, radii[2], radii[3], paint);
                }
                canvas.restore();
            }
        } else {
            if (isUniform) {
                canvas.save();
                if (canvas.clipRect(left, math.FloatClamp.clamp(bottom - radii[4] * 2f, top, bottom), right, bottom)) {
                    canvas.drawRoundRect(left - inset, top - inset, right + inset, bottom - inset, radii[4], radii[4], paint);
                }
                canvas.restore();
            } else {
                float midX = (left + right) / 2f;
                canvas.save();
                // The left half uses the bottom-left radii (6 and 7) and the right half the
                // bottom-right radii (4 and 5). The strip height comes from radii[4].
                if (canvas.clipRect(left, math.FloatClamp.clamp(bottom - radii[4] * 2f, top, bottom), midX, bottom)) {
                    canvas.drawRoundRect(left - inset, top - inset, right + inset, bottom - inset, radii[6], radii[7], paint);
                }
                canvas.restore();
                canvas.save();
                if (canvas.clipRect(midX, math.FloatClamp.clamp(bottom - radii[4] * 2f, top, bottom), right, bottom)) {
                    canvas.drawRoundRect(left - inset, top - inset, right + inset, bottom - inset, radii[4], radii[5], paint);
                }
                canvas.restore();
            }
        }
    }

    public static void drawHalfRoundRectInBounds(Canvas canvas, RectF bounds, float v, float v1, boolean topMode, Paint linePaint) {
        drawHalfRoundRect(canvas, bounds.left, bounds.top, bounds.right, bounds.bottom, v, v1, topMode, linePaint);
    }

    private void drawStrokes(Canvas canvas) {
        // Both stroke colors are scaled by the drawable alpha: at alpha 128, an opaque stroke is
        // drawn at about half opacity, and an invisible result is skipped.
        final int topCS = Theme.multAlpha(topStrokeColor, alpha / 255f);
        final int bottomCS = Theme.multAlpha(bottomStrokeColor, alpha / 255f);
        if (Color.alpha(topCS) > 0) {
            strokePaint.setColor(topCS);
            canvas.drawPath(state.topStrokePath, strokePaint);
        }
        if (Color.alpha(bottomCS) > 0) {
            strokePaint.setColor(bottomCS);
            canvas.drawPath(state.bottomStrokePath, strokePaint);
        }
    }

    public RoundedShadowDrawable setClipEnabled(boolean enabled) {
        return this;
    }

    public RoundedShadowDrawable setBackgroundInfo(BackgroundInfo info) {
        background = info;
        // Copies the four colors first. The inset-specific stroke insets and shadow geometry
        // follow only for InsetBackgroundInfo.
        syncFromBackground();
        if (info instanceof InsetBackgroundInfo) {
            final InsetBackgroundInfo insetInfo = (InsetBackgroundInfo) info;
            setStrokeInsets(insetInfo.getStrokeInsetTop(), insetInfo.getStrokeInsetBottom());
            setShadowParams(insetInfo.getShadowRadius(), insetInfo.getShadowDx(), insetInfo.getShadowDy());
        }
        return this;
    }

    public RoundedShadowDrawable setPaddingEnabled(boolean enabled) {
        // Read only by getPadding.
        state.hasPadding = enabled;
        return this;
    }

    public void setStrokeScale(float scale) {
        state.borderWidth = scale;
        onStateChanged();
    }

    public RoundedShadowDrawable setInset(int inset) {
        // An unchanged inset skips the path rebuild and the notification.
        if (state.inset != inset) {
            state.inset = inset;
            state.rebuildPaths();
            onStateChanged();
        }
        return this;
    }

    public RoundedShadowDrawable setCornerRadius(float radius) {
        // Sets all eight values, so the shape becomes uniform and baseRadii matches.
        Arrays.fill(this.state.radii, radius);
        Arrays.fill(this.state.baseRadii, radius);
        state.rebuildPaths();
        onStateChanged();
        return this;
    }

    public RoundedShadowDrawable setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // Each corner's x and y radius are set equal. baseRadii is left as it was.
        state.radii[0] = state.radii[1] = topLeft;
        state.radii[2] = state.radii[3] = topRight;
        state.radii[4] = state.radii[5] = bottomRight;
        state.radii[6] = state.radii[7] = bottomLeft;
        state.rebuildPaths();
        onStateChanged();
        return this;
    }

    public void setSidedCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft, boolean blockBottom) {
        state.radii[0] = state.radii[1] = topLeft;
        state.radii[2] = state.radii[3] = topRight;
        // blockBottom squares the bottom corners in the drawn shape, while baseRadii still records
        // the requested values: with bottom radii of 12 and blockBottom true, radii[4..7] are 0
        // and baseRadii[4..7] are 12.
        state.radii[4] = state.radii[5] = blockBottom ? 0f : bottomRight;
        state.radii[6] = state.radii[7] = blockBottom ? 0f : bottomLeft;
        state.baseRadii[0] = state.baseRadii[1] = topLeft;
        state.baseRadii[2] = state.baseRadii[3] = topRight;
        state.baseRadii[4] = state.baseRadii[5] = bottomRight;
        state.baseRadii[6] = state.baseRadii[7] = bottomLeft;
        state.rebuildPaths();
        onStateChanged();
    }

    public void setShadowAlpha(float value) {
        this.shadowAlpha = value;
    }

    public void setShadowParams(float radius, float dx, float dy) {
        // These values feed the nine-patch cache key, so a change regenerates the shadow on its
        // next build.
        this.shadowRadius = radius;
        this.shadowDx = dx;
        this.shadowDy = dy;
    }

    public void setOffset(float offsetX, float offsetY) {
        // Equal values return early, so the hook and the rect refresh run only on a real change.
        if (this.offsetX == offsetX && this.offsetY == offsetY) return;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        // The offset leaves insetBounds and the paths alone; it moves only the draw rect, the
        // clipped content and the bitmap shader.
        onOffsetChanged(offsetX, offsetY);
    }

    public void setStrokeInsets(float top, float bottom) {
        // Stored only; the stroke bands use them on the next rebuildPaths, and the nine-patch on
        // its next key change.
        state.strokeInsetTop = top;
        state.strokeInsetBottom = bottom;
    }

    public RoundedShadowDrawable setBorderColor(int color) {
        state.borderColor = color;
        onStateChanged();
        return this;
    }

    public void syncFromBackground() {
        // With no BackgroundInfo, the current colors are kept.
        if (background == null) return;
        fillColor = background.getFillColor();
        shadowColor = background.getShadowColor();
        topStrokeColor = background.getTopStrokeColor();
        bottomStrokeColor = background.getBottomStrokeColor();
    }

    protected void drawBackground(Canvas canvas, ContentPainter image) {
        // An empty shape draws nothing, and no nine-patch is built.
        if (state.insetBounds.isEmpty()) return;
        // An opaque fill covers any content, so the content is ignored and the input color is 0
        // (transparent).
        if (Color.alpha(fillColor) == 255) {
            drawColorBackground(canvas, 0);
        } else {
            if (image instanceof ColorContent) {
                drawColorContent(canvas, (ColorContent) image);
            } else if (image instanceof BitmapContent) {
                drawBitmapContent(canvas, (BitmapContent) image);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && image instanceof HardwareContent) {
                drawHardwareContent(canvas, (HardwareContent) image);
            } else if (image instanceof WrappedContent) {
                // Wrappers are unwrapped recursively until a concrete painter is reached. A null
                // painter draws nothing.
                drawBackground(canvas, ((WrappedContent) image).getWrapped());
            } else if (image != null) {
                drawContentClipped(canvas, image);
            }
        }
    }

    @Override
    public int getAlpha() {
        return alpha;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void getOutline(Outline outline) {
        // Uses the same capped radius and path rules as the view outline provider.
        applyOutline(outline, state.insetBounds, state.radii);
    }

    @Override
    public boolean getPadding(Rect padding) {
        // Always reports the inset on all four sides, but returns true only when padding was
        // enabled.
        padding.set(state.inset, state.inset, state.inset, state.inset);
        return state.hasPadding;
    }

    public void markDirty() {
        dirty = true;
    }

    @Override
    protected final void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The order matters: the bounds are copied, the paths are rebuilt from them, and then the
        // offset rect and subclasses are refreshed.
        state.bounds.set(bounds);
        state.rebuildPaths();
        onStateChanged();
    }

    protected void onStateChanged() {
        refreshBounds();
    }

    protected void onOffsetChanged(float offsetX, float offsetY) {
        refreshBounds();
    }

    public Rect getInsetBounds() {
        // Returns the internal Rect itself, not a copy, so changes made through it alter the
        // drawable's geometry.
        return state.insetBounds;
    }

    public Path getClipPath() {
        return state.clipPath;
    }

    public void computeDrawRect(RectF out) {
        out.set(state.insetBounds);
        // For example, insetBounds (10, 10, 110, 60) with offset (5, -2) gives (15, 8, 115, 58).
        out.offset(offsetX, offsetY);
    }

    @Override
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
    }

    public float getOffsetX() {
        return offsetX;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public ContentPainter unwrapBackground() {
        ContentPainter src = getSource();
        // Follows any chain of wrappers down to the first painter that is not a WrappedContent, or
        // null.
        while (src instanceof WrappedContent) {
            src = ((WrappedContent) src).getWrapped();
        }
        return src;
    }

    public ViewOutlineProvider getOutlineProvider() {
        // Created once and then reused. Each call reads the current insetBounds and radii, so the
        // outline follows later geometry changes.
        if (outlineProvider == null)
            outlineProvider = new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    applyOutline(outline, state.insetBounds, state.radii);
                }
            };
        return outlineProvider;
    }
}

/*
 * A color-picking slider that maps a position in 0..1 onto a fixed multi-stop gradient and reports
 * both the chosen color and the position. The starting position comes from saved preferences
 * through refreshValue. onMeasure chooses the layout from GroupCallActivity's landscape flag and
 * the orientation argument. onDraw lays out the track rect that onTouchEvent later uses for
 * hit-testing, so touch handling depends on an earlier draw. Dragging updates value and notifies
 * the listener with touchUp false; release or cancel notifies once more with touchUp true.
 */
package app.effect;

import static org.telegram.messenger.AndroidUtilities.dp;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.R;
import org.telegram.ui.GroupCallActivity;

public class ValueSlider extends FrameLayout {

    private Drawable knobDrawable;
    private Paint knobPaint;
    private Paint trackPaint;
    private Paint trackPaintAlt;
    private Paint verticalTrackPaint;
    private LinearGradient trackGradient;
    private LinearGradient trackGradientAlt;
    private LinearGradient verticalTrackGradient;
    private RectF trackRect = new RectF();
    /**
     * Set from landscape mode on each measure; it only picks which of the two paints, both holding
     * the same gradient, draws the horizontal track.
     */
    private boolean mirrored;
    /**
     * True only for orientation 2 in landscape; the track then runs top to bottom.
     */
    private boolean vertical;
    private float animationProgress = 1f;
    private long lastTouchTime;
    private boolean dragging;
    private float value;
    private final int orientation;
    private final OnValueChangedListener listener;

    /**
     * Gradient stops, paired index by index with POS; the last two are black and white.
     */
    private final static int[] COLORS = new int[] {
            0xffea2739,
            0xffdb3ad2,
            0xff3051e3,
            0xff49c5ed,
            0xff80c864,
            0xfffcde65,
            0xfffc964d,
            0xff000000,
            0xffffffff
    };

    /**
     * Stop positions in ascending order from 0 to 1; colorForValue depends on this order and on
     * COLORS having the same length.
     */
    private final static float[] POS = new float[] {
            0.0f,
            0.14f,
            0.24f,
            0.39f,
            0.49f,
            0.62f,
            0.73f,
            0.85f,
            1.0f
    };

    public interface OnValueChangedListener {
        void onValueChanged(int color, float pos, boolean touchUp);
    }

    /**
     * Orientation 2 gives a vertical track in landscape; any other value always uses the
     * horizontal track.
     */
    public ValueSlider(Context context, int orientation, OnValueChangedListener listener) {
        super(context);
        this.orientation = orientation;
        this.listener = listener;
        setWillNotDraw(false);

        // mutate keeps changes made to this drawable from reaching other users of the same
        // resource.
        knobDrawable = context.getResources().getDrawable(R.drawable.knob_shadow).mutate();

        knobPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        verticalTrackPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        trackPaintAlt = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        refreshValue();
        setClipChildren(false);
    }

    /**
     * Blends linearly between neighbouring stops. Values at or below 0 give the first color, and
     * values at or above 1 give the last. Otherwise it takes the first i with POS[i] >= val and
     * blends from stop i-1. For example, val 0.3 first matches POS[3] = 0.39, so it blends
     * COLORS[2] into COLORS[3] with ratio (0.3 - 0.24) / (0.39 - 0.24) = 0.4.
     */
    public  static int colorForValue(float val) {
        if (val <= 0.0) {
            return COLORS[0];
        } else if (val >= 1.0) {
            return COLORS[COLORS.length - 1];
        }

        int idx0 = -1;
        int idx1 = -1;
        for (int i = 1; i < POS.length; i++) {
            if (POS[i] >= val) {
                idx0 = i - 1;
                idx1 = i;
                break;
            }
        }

        float pos0 = POS[idx0];
        int color0 = COLORS[idx0];
        float pos1 = POS[idx1];
        int color1 = COLORS[idx1];

        return blendColors(color0, color1, (val - pos0) / (pos1 - pos0));
    }

    /**
     * Knob layers: a 24dp shadow drawable, then an 11dp white circle, then a 9dp circle in the
     * current color.
     */
    private void drawKnob(Canvas canvas, int x, int y, int color) {
        int knobSize = dp(12);
        knobDrawable.setBounds(x - knobSize, y - knobSize, x + knobSize, y + knobSize);
        knobDrawable.draw(canvas);

        knobPaint.setColor(Color.WHITE);
        canvas.drawCircle(x, y, dp(11), knobPaint);

        knobPaint.setColor(color);
        canvas.drawCircle(x, y, dp(9), knobPaint);
    }

    protected void onMeasure(int widthSpec, int heightSpec) {
        // Read on each measure pass, so a change in landscape mode shows on the next layout.
        mirrored = GroupCallActivity.isLandscapeMode;
        vertical = orientation == 2 && mirrored;
        super.onMeasure(widthSpec, heightSpec);
    }

    public void refreshValue() {
        SharedPreferencesManager sharedPreferencesManager = SharedPreferencesManager.getDefaultInstance();
        value = sharedPreferencesManager.getEffectBackgroundColorLocation();
    }

    protected void onDraw(Canvas canvas) {
        if (!vertical) {
            // Track inset 22dp from each side, as an 8dp band from y = 26dp to 34dp.
            trackRect.set(dp(22), dp(26), getMeasuredWidth() - dp(22), dp(34));
            if (!mirrored) {
                // Each gradient is built on first use and then reused with the bounds it got at
                // that time.
                if (trackGradient == null) {
                    trackGradient = new LinearGradient(trackRect.left, trackRect.top, trackRect.right, trackRect.top, COLORS, POS, Shader.TileMode.REPEAT);
                    trackPaint.setShader(trackGradient);
                }
                canvas.drawRoundRect(trackRect, dp(4), dp(4), trackPaint);

            } else {
                if (trackGradientAlt == null) {
                    trackGradientAlt = new LinearGradient(trackRect.left, trackRect.top, trackRect.right, trackRect.top, COLORS, POS, Shader.TileMode.REPEAT);
                    trackPaintAlt.setShader(trackGradientAlt);
                }
                canvas.drawRoundRect(trackRect, dp(4), dp(4), trackPaintAlt);
            }
            // Knob x = left + value * width; for example, a track at left 66 px and width 300 px
            // with value 0.5 puts the knob at 216 px.
            drawKnob(canvas, (int) (trackRect.left + value * trackRect.width()), (int) trackRect.centerY(), colorForValue(value));
        } else {
            trackRect.set(dp(26), dp(22), dp(34), getMeasuredHeight() - dp(22));

            if (verticalTrackGradient == null) {
                verticalTrackGradient = new LinearGradient(trackRect.left, trackRect.top, trackRect.left, trackRect.bottom, COLORS, POS, Shader.TileMode.REPEAT);
                verticalTrackPaint.setShader(verticalTrackGradient);
            }
            canvas.drawRoundRect(trackRect, dp(4), dp(4), verticalTrackPaint);
            drawKnob(canvas, (int) trackRect.centerX(), (int) (trackRect.top + value * trackRect.height()), colorForValue(value));
        }

        // Advances animationProgress by elapsed ms / 180, capped at 1, and redraws each frame
        // until it gets there; lastTouchTime doubles as the previous frame's timestamp.
        if (animationProgress < 1.0) {
            long newTime = SystemClock.elapsedRealtime();
            long dt = newTime - lastTouchTime;
            lastTouchTime = newTime;
            animationProgress += dt / 180.0f;
            if (animationProgress > 1.0) {
                animationProgress = 1f;
            }
            invalidate();
        }
    }

    /**
     * Per-channel linear RGB blend with the ratio clamped to 0..1 and alpha forced to 255. For
     * example, red channels 234 and 219 at ratio 0.5 give 234 + (219 - 234) * 0.5 = 226.5,
     * truncated to 226.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        ratio = Math.min(Math.max(ratio, 0), 1);

        int r1 = Color.red(color1);
        int g1 = Color.green(color1);
        int b1 = Color.blue(color1);
        int r2 = Color.red(color2);
        int g2 = Color.green(color2);
        int b2 = Color.blue(color2);
        int r = (int) (r1 + (r2 - r1) * ratio);
        int g = (int) (g1 + (g2 - g1) * ratio);
        int b = (int) (b1 + (b2 - b1) * ratio);

        r = Math.min(255, r);
        g = Math.min(255, g);
        b = Math.min(255, b);

        return Color.argb(255, r, g, b);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getX();
                int y = (int) event.getY();

                if (!vertical) {
                    // A drag starts only from inside the track's width and within 7dp above or
                    // below it; once dragging, any position counts and is clamped.
                    if (dragging || x >= trackRect.left && x <= trackRect.right && y >= trackRect.top - dp(7) && y <= trackRect.bottom + dp(7)) {
                        // Maps the position to 0..1 and clamps it; for example, x = 50 on a track
                        // at left 66 gives a negative value, stored as 0.
                        float newValue = (x - trackRect.left) / trackRect.width();
                        value = newValue < 0 ? 0 : (newValue > 1.0f ? 1.0f : newValue);
                        if (!dragging) {
                            // Asked once per drag, so the parent does not intercept the rest of
                            // the gesture.
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;
                    }
                } else {
                    if (dragging || y >= trackRect.top && y <= trackRect.bottom && x >= trackRect.left - dp(7) && x <= trackRect.right + dp(7)) {
                        float newValue = (y - trackRect.top) / trackRect.height();
                        value = newValue < 0 ? 0 : (newValue > 1.0f ? 1.0f : newValue);
                        if (!dragging) {
                            getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        dragging = true;
                    }
                }

                if (dragging) {
                    if (listener != null) {
                        listener.onValueChanged(colorForValue(value), value, false);
                    }
                    invalidate();
                }
                // Down and move are consumed even when they fall outside the track.
                return true;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Up or cancel ends the drag and always reports the final value with touchUp true,
                // even when no drag took place.
                dragging = false;
                // Resets the frame timestamp that onDraw's progress step measures from.
                lastTouchTime = SystemClock.elapsedRealtime();
                if (listener != null) {
                    listener.onValueChanged(colorForValue(value), value, true);
                }
                invalidate();
                break;
        }

        // Up and cancel fall through to FrameLayout's own handling.
        return super.onTouchEvent(event);
    }
}

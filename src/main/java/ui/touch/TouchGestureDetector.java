/*
 * Turns the raw MotionEvents of a view into click and long-press callbacks on a Listener.
 * onTouchEvent() drives everything. A down the listener accepts records its point and, if wanted,
 * posts a delayed check that asks onLongPressRequestedAt. A move past the slop tears the touch
 * down unless a long press is active, and a release delivers either onClickAt or
 * onLongPressFinish. All state sits in the touchFlags bits and pendingLongPress, and
 * cancelPending() is the one teardown path, so every event of a gesture must reach the same view
 * for the posted check to be removed.
 */
package ui.touch;

import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import app.haptics.HapticFeedbackUtils;

public class TouchGestureDetector {

    /**
     * The defaults leave long press off, use the system long-press timeout, and let a move past
     * the slop cancel the touch.
     */
    public interface Listener {

        /***
         * @return true to start tracking and consume the touch, false to ignore it
         */
        boolean needClickAt(View view, float x, float y);

        default void onClickTouchDown(View view, float x, float y) {

        }

        default void onClickTouchMove(View view, float x, float y) {

        }

        default void onClickTouchUp(View view, float x, float y) {

        }

        void onClickAt(View view, float x, float y);


        //Long press.

        default boolean needLongPress(float x3, float y) {
            return false;
        }

        default long getLongPressDuration() {
            return ViewConfiguration.getLongPressTimeout();
        }

        default boolean onLongPressRequestedAt(View view, float x, float y) {
            return false;
        }

        default void onLongPressMove(View view, MotionEvent event, float x, float y, float dx, float dy) {

        }

        default void onLongPressFinish(View view, float x, float y) {

        }

        default void onLongPressCancelled(View view, float x,float y) {

        }

        default boolean forceEnableVibration() {
            return false;
        }

        default boolean ignoreHapticFeedbackSettings(float x, float y) {
            return false;
        }

        default boolean needCancelTouchBySlopMove() {
            return true;
        }
    }

    /**
     * Bits held in touchFlags: touch is down, a long-press check is posted, a long press is
     * active, and the posted check was refused. When 0x100 is set, it suppresses the click haptic
     * on release.
     */
    private static final int TOUCH_DOWN_MASK = 0x1;
    private static final int TOUCH_LONG_PRESS_SCHEDULED_MASK = 0x2;
    private static final int TOUCH_LONG_PRESS_MASK = 0x4;
    private static final int TOUCH_LONG_PRESS_FAILED_MASK = 0x8;
    private static final int TOUCH_IGNORE_SETTINGS_VIBRATION = 0x100;

    private int touchFlags = 0;// bit flags
    private final Listener callback;
    private float downX;
    private float downY;
    /**
     * Written only by performLongPress(), so it holds where the long press began; it is passed as
     * the last two arguments of onLongPressMove().
     */
    private float lastX;//within long press only
    private float lastY;
    /**
     * When slopLimited is true, a down outside the inclusive box slopLeft..slopRight by
     * slopTop..slopBottom is refused.
     */
    private boolean slopLimited;
    private int slopLeft;
    private int slopTop;
    private int slopRight;
    private int slopBottom;
    private Runnable pendingLongPress;

    public TouchGestureDetector(Listener listener) {
        this.callback = listener;
    }

    /**
     * First removes a posted check, then fires onLongPressCancelled, onLongPressFinish and
     * onClickTouchUp for whichever bits are set, clearing each one, so a second call does nothing.
     * The scheduled bit and the runnable must be set together.
     */
    private void cancelPending(View view, float x, float y) {
        if ((touchFlags & TOUCH_LONG_PRESS_SCHEDULED_MASK) != 0) {
            touchFlags &= ~TOUCH_LONG_PRESS_SCHEDULED_MASK;
            if (pendingLongPress == null) {
                throw new AssertionError();
            }
            view.removeCallbacks(pendingLongPress);
            pendingLongPress = null;
        }
        if ((touchFlags & TOUCH_LONG_PRESS_FAILED_MASK) != 0) {
            touchFlags &= ~TOUCH_LONG_PRESS_FAILED_MASK;
            callback.onLongPressCancelled(view, x, y);
        }
        if ((touchFlags & TOUCH_LONG_PRESS_MASK) != 0) {
            callback.onLongPressFinish(view, x, y);
            touchFlags &= ~TOUCH_LONG_PRESS_MASK;
        }
        if ((touchFlags & TOUCH_DOWN_MASK) != 0) {
            callback.onClickTouchUp(view, x, y);
            touchFlags &= ~TOUCH_DOWN_MASK;
        }
    }

    private void schedulePendingLongPress(View view) {
        if (view == null) {
            return;
        }

        // Only one check may be posted at a time; cancelPending() must have cleared the previous
        // one.
        if (pendingLongPress != null) {
            throw new AssertionError();
        }

        touchFlags |= TOUCH_LONG_PRESS_SCHEDULED_MASK;
        view.postDelayed(
                pendingLongPress = () -> {
                    // performLongPress() is public and clears the scheduled bit without removing
                    // this runnable, so this bit check stops a second long press. A refusal keeps
                    // the scheduled bit, adds the failed bit, and the next cancelPending() reports
                    // it through onLongPressCancelled().
                    if ((touchFlags & TOUCH_LONG_PRESS_SCHEDULED_MASK) != 0) {
                        if (callback.onLongPressRequestedAt(view, downX, downY)) {
                            touchFlags &= ~TOUCH_LONG_PRESS_SCHEDULED_MASK;
                            pendingLongPress = null;
                            performLongPress(view, downX, downY);
                        } else {
                            touchFlags |= TOUCH_LONG_PRESS_FAILED_MASK;
                        }
                    }
                },
                callback.getLongPressDuration()
        );
    }

    public final void performLongPress(View view, float x, float y) {
        lastX = x;
        lastY = y;
        // The listener can ask for haptics that ignore system settings, optionally forcing
        // vibration; otherwise the view's own long-press feedback is used.
        if (callback.ignoreHapticFeedbackSettings(x, y)) {
            HapticFeedbackUtils.performHaptic(view, true, callback.forceEnableVibration());
        } else {
            view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
        }
        touchFlags |= TOUCH_LONG_PRESS_MASK;
        touchFlags &= ~(TOUCH_LONG_PRESS_FAILED_MASK | TOUCH_LONG_PRESS_SCHEDULED_MASK);
        pendingLongPress = null;
    }

    public boolean onTouchEvent(View view, MotionEvent touchEvent) {
        float x = touchEvent.getX();
        float y = touchEvent.getY();
        switch (touchEvent.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                // Closes whatever an earlier gesture left open before a new one starts.
                cancelPending(view, x, y);
                if (slopLimited) {
                    if (x < slopLeft || x > slopRight || y < slopTop || y > slopBottom) {
                        return false;
                    }
                }
                // Only an accepted down sets the down bit, so the final return reports false for a
                // refused one.
                if (callback.needClickAt(view, x, y)) {
                    touchFlags |= TOUCH_DOWN_MASK;
                    downX = x;
                    downY = y;
                    callback.onClickTouchDown(view, x, y);
                    if (callback.needLongPress(x, y)) {
                        schedulePendingLongPress(view);
                    }
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                if ((touchFlags & TOUCH_DOWN_MASK) != 0) {
                    callback.onClickTouchMove(view, x, y);
                    // Once a long press is active, moves go to the listener and the slop no longer
                    // applies.
                    if ((touchFlags & TOUCH_LONG_PRESS_MASK) != 0) {
                        callback.onLongPressMove(view, touchEvent, x, y, lastX, lastY);
                    } else if (callback.needCancelTouchBySlopMove()) {
                        final float deltaX = downX - x;
                        final float deltaY = downY - y;
                        // The limit is 1.89 times the scaled touch slop. With a 24 px slop the
                        // limit is 45.36 px, so a 50 px move clears the down bit: no click
                        // follows, and later events of the gesture return false.
                        if (Math.max(Math.abs(deltaX), Math.abs(deltaY)) > (ViewConfiguration.get(view.getContext()).getScaledTouchSlop() * 1.89f)) {
                            cancelPending(view, x, y);
                        }
                    }
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_UP: {
                if ((touchFlags & TOUCH_DOWN_MASK) != 0) {
                    // A release ends either the long press or the click, never both;
                    // cancelPending() then sends onClickTouchUp.
                    if ((touchFlags & TOUCH_LONG_PRESS_MASK) != 0) {
                        callback.onLongPressFinish(view, x, y);
                        touchFlags &= ~TOUCH_LONG_PRESS_MASK;
                    } else {
                        callback.onClickAt(view, x, y);
                        if ((touchFlags & TOUCH_IGNORE_SETTINGS_VIBRATION) == 0) {
                            HapticFeedbackUtils.playClick(view);
                        }
                    }
                    cancelPending(view, x, y);
                    return true;
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL: {
                if ((touchFlags & TOUCH_DOWN_MASK) != 0) {
                    cancelPending(view, x, y);
                    return true;
                }
            }
            break;
        }
        return (touchFlags & TOUCH_DOWN_MASK) != 0;
    }
}

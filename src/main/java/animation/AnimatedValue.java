/*
 * animateTo cancels any running ValueAnimator and then either sets the value at once or starts a
 * new animator from the current value. Each step goes through update, which stores the value and
 * calls the listener with the fixed position.
 */
package animation;

import android.animation.ValueAnimator;
import android.animation.TimeInterpolator;

/**
 * A value between 0 and 1 that moves to its target over a duration and tells its listener each
 * step.
 */
public class AnimatedValue {

    public interface Listener {
        void onSlideOffsetChanged(int position, float openness, float topJustVisibleY, AnimatedValue value);
    }

    private final int position;
    private final Listener listener;
    private final TimeInterpolator interpolator;
    private final long duration;
    /**
     * Null when no animation is running.
     */
    private ValueAnimator animator;
    private float value;

    public AnimatedValue(int position, Listener listener, TimeInterpolator interpolator, long duration) {
        this.position = position;
        this.listener = listener;
        this.interpolator = interpolator;
        this.duration = duration;
    }

    public float getValue() {
        return value;
    }

    protected void animateTo(float target, boolean animated) {
        if (animator != null) {
            // Cancelling first stops an older animation from writing values after the new one has
            // begun.
            animator.cancel();
            animator = null;
        }
        if (!animated) {
            update(target);
            return;
        }
        // Starting from the current value rather than 0 or 1 lets a reversed toggle continue from
        // midway, for example from 0.4 back down to 0.
        animator = ValueAnimator.ofFloat(value, target);
        animator.setInterpolator(interpolator);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> update((float) a.getAnimatedValue()));
        animator.start();
    }

    private void update(float newValue) {
        value = newValue;
        if (listener != null) {
            // topJustVisibleY is passed as 0 on every call.
            listener.onSlideOffsetChanged(position, value, 0, this);
        }
    }
}

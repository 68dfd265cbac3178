/*
 * Maps a boolean onto AnimatedValue's 0 to 1 range: true goes to 1f and false to 0f, animated or
 * at once.
 */
package animation;

import android.animation.TimeInterpolator;

/**
 * An animated flag: 1 when set, 0 when not.
 */
public class AnimatedBoolean extends AnimatedValue {

    public AnimatedBoolean(int position, Listener listener, TimeInterpolator interpolator, long duration) {
        super(position, listener, interpolator, duration);
    }

    public void set(boolean value, boolean animated) {
        animateTo(value ? 1f : 0f, animated);
    }
}

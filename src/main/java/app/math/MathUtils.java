/*
 * Linear interpolation between floats; lerp(10, 20, 0.25) gives 5 + 7.5 = 12.5.
 */
package app.math;

public abstract class MathUtils {
    public static final float lerp(float start, float end, float fraction) {
        return (fraction * end) + ((1.0f - fraction) * start);
    }
}

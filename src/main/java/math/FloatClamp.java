/*
 * Limits a float to the range min..max inclusive.
 */
package math;

public class FloatClamp {

    public static float clamp(float value, float min, float max) {
        // If min exceeds max, the result is always min.
        return Math.max(min, Math.min(max, value));
    }
}

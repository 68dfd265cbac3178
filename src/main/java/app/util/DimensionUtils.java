/*
 * Rounds a float up to the next int. For example, 2.1 gives 3 and -2.1 gives -2.
 */
package app.util;

public abstract class DimensionUtils {
    public static final int ceilToInt(float value) {
        return (int) (float) Math.ceil(value);
    }
}

package util;

/**
 * Scale factors.
 */
public class ScaleUtils {

    /** The scale that brings content enlarged by factor back to its size. */
    public static float scale(float factor) {
        return 1f / factor;
    }
}

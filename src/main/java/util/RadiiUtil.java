package util;

/**
 * Corner radii as Path takes them: eight values, x and y of each corner.
 */
public class RadiiUtil {

    public static boolean isUniform(float[] radii) {
        for (int i = 1; i < radii.length; i++) {
            if (radii[i] != radii[0]) {
                return false;
            }
        }
        return true;
    }
}

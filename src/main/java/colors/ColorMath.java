package colors;

import androidx.core.graphics.ColorUtils;

public class ColorMath {

    /** from moved towards to by ratio (0 gives from, 1 gives to). */
    public static int blend(int from, int to, float ratio) {
        return ColorUtils.blendARGB(from, to, ratio);
    }

    /** The colour with its alpha scaled by alpha (0-255), as a drawable's alpha applies. */
    public static int withAlpha(int color, int alpha) {
        return ColorUtils.setAlphaComponent(color, (color >>> 24) * alpha / 255);
    }
}

/*
 * Creates FrameLayout and ConstraintLayout parameters from dp values, converting each through
 * AdUtils.dpToPx so they follow the shared density.
 */
package app.ads4;

import android.view.Gravity;
import android.widget.FrameLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

public abstract class LayoutFactory {
    public static int toPx(float value) {
        // Negative values pass through unchanged, so the LayoutParams constants MATCH_PARENT (-1)
        // and WRAP_CONTENT (-2) keep their meaning; others become pixels, e.g. 48 at density 2
        // gives 96.
        if (value < 0) return (int) value;
        int px = AdUtils.dpToPx(value);
        return px;
    }
    public static FrameLayout.LayoutParams createFrameLayoutParams(int width, float height) {
        return new FrameLayout.LayoutParams(toPx(width), toPx(height));
    }
    public static ConstraintLayout.LayoutParams createConstraintLayoutParams(int width, int height) {
        return new ConstraintLayout.LayoutParams(toPx(width), toPx(height));
    }
    public static ConstraintLayout.LayoutParams createConstraintLayoutParamsWithMargins(int width, int height, int start, int top, int end, int bottom) {
        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(toPx(width), toPx(height));
        // Margins skip toPx and go straight to dpToPx, so a negative margin is scaled like any
        // other.
        lp.setMargins(AdUtils.dpToPx(start), AdUtils.dpToPx(top), AdUtils.dpToPx(end), AdUtils.dpToPx(bottom));
        return lp;
    }
    public static FrameLayout.LayoutParams createCenteredLayoutParams(int width, int height) {
        // Centres the child within its FrameLayout parent.
        return new FrameLayout.LayoutParams(toPx(width), toPx(height), Gravity.CENTER);
    }
}

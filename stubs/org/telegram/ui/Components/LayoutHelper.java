/*
 * Stand-in for the messenger core's LayoutHelper: layout params from dp sizes and margins
 * (-1 is MATCH_PARENT, -2 WRAP_CONTENT). The obfuscated names the app's code uses answer for the
 * plain ones.
 */
package org.telegram.ui.Components;

import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.telegram.messenger.AndroidUtilities;

public class LayoutHelper {

    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;

    private static int getSize(float size) {
        return (int) (size < 0 ? size : AndroidUtilities.dp(size));
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createFrame(float width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static FrameLayout.LayoutParams createFrameWithMargins(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static FrameLayout.LayoutParams createFrame(int width, int height, int gravity) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height), gravity);
    }

    public static FrameLayout.LayoutParams createFrame(int width, float height) {
        return new FrameLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams u(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams params = createLinear(width, height, leftMargin, topMargin, rightMargin, bottomMargin);
        params.weight = weight;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity) {
        LinearLayout.LayoutParams params = createLinear(width, height, gravity);
        params.weight = weight;
        return params;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight) {
        LinearLayout.LayoutParams params = createLinear(width, height);
        params.weight = weight;
        return params;
    }

    public static LinearLayout.LayoutParams r(int width, int height, float weight) {
        return createLinear(width, height, weight);
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height) {
        return new LinearLayout.LayoutParams(getSize(width), getSize(height));
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(getSize(width), getSize(height));
        layoutParams.setMargins(AndroidUtilities.dp(leftMargin), AndroidUtilities.dp(topMargin), AndroidUtilities.dp(rightMargin), AndroidUtilities.dp(bottomMargin));
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, int gravity) {
        LinearLayout.LayoutParams layoutParams = createLinear(width, height);
        layoutParams.gravity = gravity;
        return layoutParams;
    }

    public static LinearLayout.LayoutParams createLinear(int width, int height, float weight, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.weight = weight;
        return layoutParams;
    }

    // the names the app's code uses

    public static FrameLayout.LayoutParams e(int width, float height) {
        return createFrame(width, height);
    }

    public static FrameLayout.LayoutParams f(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static FrameLayout.LayoutParams l(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /** The gravity of the start side: left, or right in a right-to-left language. */
    public static int H() {
        return org.telegram.messenger.LocaleController.isRTL ? android.view.Gravity.RIGHT : android.view.Gravity.LEFT;
    }

    public static FrameLayout.LayoutParams j() {
        return createFrame(MATCH_PARENT, MATCH_PARENT);
    }

    public static FrameLayout.LayoutParams p(float width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        return createFrame(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    /** Linear params with a weight. */
    public static LinearLayout.LayoutParams v(int width, int height, float weight, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        LinearLayout.LayoutParams layoutParams = createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
        layoutParams.weight = weight;
        return layoutParams;
    }

    public static FrameLayout.LayoutParams g(int width, int height, int gravity) {
        return createFrame(width, height, gravity);
    }

    /** Params for the content of a ScrollView. */
    public static FrameLayout.LayoutParams w(int width, int height, int gravity) {
        return createFrame(width, height, gravity);
    }

    /** Linear params with a weight and gravity, without margins. */
    public static LinearLayout.LayoutParams t(int width, int height, float weight, int gravity) {
        return createLinear(width, height, weight, gravity, 0, 0, 0, 0);
    }

    public static FrameLayout.LayoutParams a(int width, int height) {
        return createFrame(width, height);
    }

    public static FrameLayout.LayoutParams q(int width, int height) {
        return createFrame(width, height);
    }

    public static LinearLayout.LayoutParams s(int width, int height, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        return createLinear(width, height, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static LinearLayout.LayoutParams y(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createLinear(width, height, gravity, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    // the obfuscated and app-side names of createFrame/createLinear that the ad rows use

    /** Sizes and margins in pixels: every caller passes AndroidUtilities.dp values or size constants. */
    public static FrameLayout.LayoutParams h(int width, float height, int gravity, float leftMargin, float topMargin, float rightMargin, float bottomMargin) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, (int) height, gravity);
        layoutParams.setMargins((int) leftMargin, (int) topMargin, (int) rightMargin, (int) bottomMargin);
        return layoutParams;
    }

    public static LinearLayout.LayoutParams b(int width, int height, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        return createLinear(width, height, leftMargin, topMargin, rightMargin, bottomMargin);
    }

    public static FrameLayout.LayoutParams createFrameWithGravity(int width, int height, int gravity) {
        return createFrame(width, height, gravity);
    }

    public static FrameLayout.LayoutParams createFrameWithSize(int width, int height) {
        return createFrame(width, height);
    }

    /** Like createFrame, with size and margins in pixels. */
    public static FrameLayout.LayoutParams createFramePx(int width, int height, int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, gravity);
        params.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
        return params;
    }
}

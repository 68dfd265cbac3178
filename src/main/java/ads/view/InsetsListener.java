/*
 * Stores each WindowInsets on the activity so DecorInsetsLayout can paint the inset strips. It
 * also moves the receiving view clear of the system bars by copying the four system-window insets
 * into its margins, then consumes the insets so descendants don't apply them again.
 */
package ads.view;

import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;

import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

public final class InsetsListener implements View.OnApplyWindowInsetsListener {

    public final FullscreenAdActivity fullScreenAdView;

    public InsetsListener(FullscreenAdActivity fullScreenAdView) {
        this.fullScreenAdView = fullScreenAdView;
    }

    @Override
    public final WindowInsets onApplyWindowInsets(View view, WindowInsets windowInsets) {
        fullScreenAdView.windowInsets = windowInsets;

        // The view's layout params must be MarginLayoutParams, otherwise this cast throws.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        params.bottomMargin = windowInsets.getSystemWindowInsetBottom();
        params.topMargin = windowInsets.getSystemWindowInsetTop();
        params.leftMargin = windowInsets.getSystemWindowInsetLeft();
        params.rightMargin = windowInsets.getSystemWindowInsetRight();
        view.setLayoutParams(params);

        // From API 30 the CONSUMED constant is returned; older releases use the deprecated
        // consumeSystemWindowInsets.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return WindowInsets.CONSUMED;
        } else {
            return windowInsets.consumeSystemWindowInsets();
        }
    }
}

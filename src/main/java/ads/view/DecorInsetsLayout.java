/*
 * Frame layout that, before its children draw, fills the system-window inset strips with black. It
 * uses the activity's shared paint and the last insets that InsetsListener stored on it. The
 * bottom, left and right strips are painted whenever they are nonzero; the top strip only when the
 * activity's adType is 1.
 */
package ads.view;

import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

/**
 * Paints the system window inset areas black.
 */
public final class DecorInsetsLayout extends FrameLayout {

    public final FullscreenAdActivity fullScreenAdView;

    public DecorInsetsLayout(FullscreenAdActivity fullScreenAdView, Context context) {
        super(context);
        this.fullScreenAdView = fullScreenAdView;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The insets stay null until the first insets pass, and until then nothing is painted.
        if (fullScreenAdView.windowInsets != null) {
            fullScreenAdView.paint.setColor(0xff000000);
            int b = fullScreenAdView.windowInsets.getSystemWindowInsetBottom();
            if (b > 0) {
                // The strip spans the full width along the bottom; for example, a height of 2000
                // with b = 48 fills y from 1952 to 2000.
                canvas.drawRect(0, getMeasuredHeight() - b, getMeasuredWidth(), getMeasuredHeight(), fullScreenAdView.paint);
            }
            int t = fullScreenAdView.windowInsets.getSystemWindowInsetTop();
            if (t > 0 && fullScreenAdView.adType == 1) {
                canvas.drawRect(0, 0, getMeasuredWidth(), t, fullScreenAdView.paint);
            }
            int l = fullScreenAdView.windowInsets.getSystemWindowInsetLeft();
            if (l != 0) {
                canvas.drawRect(0, 0, l, getMeasuredHeight(), fullScreenAdView.paint);
            }
            int r = fullScreenAdView.windowInsets.getSystemWindowInsetRight();
            if (r != 0) {
                canvas.drawRect(getMeasuredWidth() - r, 0, getMeasuredWidth(), getMeasuredHeight(), fullScreenAdView.paint);
            }
        }

        // Children are drawn after the strips, so they cover the black wherever they overlap it.
        super.onDraw(canvas);
    }
}

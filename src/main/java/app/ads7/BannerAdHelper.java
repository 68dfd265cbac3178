package app.ads7;

import android.view.View;
import android.view.ViewGroup;

/**
 * Takes a loaded banner out of the row it is shown in, so a reload can place it again; the
 * banner itself is kept.
 */
public abstract class BannerAdHelper {
    public static void detachView(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}

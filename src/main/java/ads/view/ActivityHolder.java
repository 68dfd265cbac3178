/*
 * Wraps a FullscreenAdActivity so ad views can hold it as their AdClickListener2 delegate and
 * later cast back to reach the activity.
 */
package ads.view;

import app.callbacks.AdClickListener2;

import com.evlazo.ads.fullscreenads.view.FullscreenAdActivity;

public final class ActivityHolder implements AdClickListener2 {

    public final FullscreenAdActivity fullScreenAdView;

    public ActivityHolder(FullscreenAdActivity fullScreenAdView) {
        this.fullScreenAdView = fullScreenAdView;
    }
}

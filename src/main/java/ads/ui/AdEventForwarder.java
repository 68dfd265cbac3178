/*
 * Passes the leave and return events from AdManager's click handling on to the banner listener.
 * Each method reaches the BaseAdView through the AdClickListener and stops if its delegate is null
 * or the ad has expired. Otherwise it calls onAdClosed or onLeaveApplication on the listener of
 * the delegate's callback view, if one exists.
 */
package ads.ui;

import app.ads.AdEventListener;
import app.ads.AdManager;
import app.banner.BannerAdContainer;
import app.banner.BannerEventDelegate;

import com.evlazo.ads.model.NativeAd2;

public final class AdEventForwarder implements AdEventListener {

    public final AdClickListener parent;
    public final NativeAd2 ad;

    public AdEventForwarder(AdClickListener parent, NativeAd2 ad) {
        this.parent = parent;
        this.ad = ad;
    }

    @Override
    public final void onReturnToApplication() {
        if (parent.parent.delegate == null) {
            return;
        }
        if (AdManager.isExpired(ad)) {
            return;
        }

        // The listener is fetched when the event arrives, not stored, so whichever is set at that
        // moment is called.
        BannerEventDelegate bed = (BannerEventDelegate) parent.parent.delegate;
        if (BannerAdContainer.getListener(bed.callback.view) != null) {
            BannerAdContainer.getListener(bed.callback.view).onAdClosed();
        }
    }

    @Override
    public final void onLeaveApplication() {
        if (parent.parent.delegate == null) {
            return;
        }
        if (AdManager.isExpired(ad)) {
            return;
        }

        BannerEventDelegate bed = (BannerEventDelegate) parent.parent.delegate;
        if (BannerAdContainer.getListener(bed.callback.view) != null) {
            BannerAdContainer.getListener(bed.callback.view).onLeaveApplication();
        }
    }
}

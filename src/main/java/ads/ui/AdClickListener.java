/*
 * Handles taps on a BaseAdView's asset views. It finds the ad registered under the view's adKey,
 * marks and tracks the impression, and looks up the tapped view's asset tag in impressedViews. It
 * then passes the click to AdManager with an AdEventForwarder for later leave and return events.
 * The banner listener gets onAdClicked only when AdManager allows default handling.
 */
package ads.ui;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads.AppPreferences;
import app.banner.BannerAdContainer;
import app.banner.BannerEventDelegate;

import com.evlazo.ads.model.NativeAd2;

import android.view.View;

import java.util.Map;

public final class AdClickListener implements View.OnClickListener {
    public final BaseAdView parent;

    public AdClickListener(BaseAdView parent) {
        this.parent = parent;
    }

    @Override
    public final void onClick(View view) {
        NativeAd2 ad = (NativeAd2) AdRegistry.getInstance().bannerAds.get(parent.adKey);
        if (ad == null) {
            return;
        }

        // Without a recorded impression, the click is dropped only if the ad config requires an
        // impression first.
        if (!AdManager.isImpressionRecorded(ad)) {
            if (AppPreferences.getInstance().getAdConfig().isImpressionRequiredForClick()) {
                return;
            }
        }
        parent.impressionSent = true;
        parent.checkPending = true;
        parent.trackImpression();

        String tag = null;

        // Find which registered asset view was clicked
        for (Map.Entry<String, View> entry : parent.impressedViews.entrySet()) {
            if (view == entry.getValue()) {
                tag = entry.getKey();
                break;
            }
        }

        // tag stays null for a view not in impressedViews; onAdClicked also needs a delegate and
        // an unexpired ad.
        boolean allowDefault = AdManager.handleClick(ad, tag, new AdEventForwarder(this, ad));
        if (parent.delegate != null) {
            if (allowDefault) {
                if (!AdManager.isExpired(ad)) {
                    BannerEventDelegate bed = (BannerEventDelegate) parent.delegate;
                    if (BannerAdContainer.getListener(bed.callback.view) != null) {
                        BannerAdContainer.getListener(bed.callback.view).onAdClicked();
                    }
                }
            }
        }
    }
}

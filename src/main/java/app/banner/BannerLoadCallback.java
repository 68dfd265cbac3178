/*
 * Handles the result of one banner load for one container. On success it builds a view from the
 * ad's variation, moves the registry entries from the old ad id to the new one, and swaps the view
 * into the container. When the load fails, or no view can be built, it tells the listener and
 * schedules a retry after the delay stored on the container.
 */
package app.banner;

import ads.ui.BaseAdView;

import app.request.AdLoadError;

import app.ads.AdManager;
import app.ads.AdRegistry;
import app.ads4.LayoutFactory;

import com.evlazo.ads.model.Ad2;
import com.evlazo.ads.model.AdLoadListener;
import com.evlazo.ads.model.NativeAd2;

import android.text.TextUtils;

public final class BannerLoadCallback implements AdLoadListener {

    public final BannerAdContainer view;

    public final BannerAd2 request;

    public BannerLoadCallback(BannerAdContainer bannerAdContainer, BannerAd2 request) {
        this.view = bannerAdContainer;
        this.request = request;
    }

    @Override
    public final void onAdLoaded(Ad2 ad2) {
        NativeAd2 nativeAd2 = (NativeAd2) ad2;
        // The ad's refresh frequency is stored before the view is built. That way both the retry
        // on failure and any later repost on attach use this ad's delay.
        BannerAdContainer.setLastLoadTime(this.view, nativeAd2.getRefreshFrequency());
        BaseAdView createBannerView = BannerAdContainer.createBannerView(this.view, nativeAd2);
        if (createBannerView == null) {
            if (BannerAdContainer.getListener(this.view) != null) {
                BannerListener bannerAdEventListener = BannerAdContainer.getListener(this.view);
                String adUnitId = this.request.getAdUnitId();
                AdManager adsUtils = AdManager.instance;
                bannerAdEventListener.onAdFailedToLoad(new AdLoadError(1000, "Internal Error", adUnitId));
            }
            BannerAdContainer bannerAdContainer = this.view;
            // Retries after the stored delay. If that delay is zero, scheduleLoadDelayed posts
            // nothing and the container stops retrying.
            BannerAdContainer.scheduleLoad(bannerAdContainer, this.request, BannerAdContainer.getLastLoadTime(bannerAdContainer));
        } else {
            createBannerView.setDelegate(new BannerEventDelegate(this));
            // Removes the previous ad and its container handle from the registry so that it no
            // longer maps the old id.
            if (!TextUtils.isEmpty(BannerAdContainer.getAdId(this.view))) {
                AdRegistry ins = AdRegistry.getInstance();
                String adId = BannerAdContainer.getAdId(this.view);
                ins.bannerAds.remove(adId);
                ins.bannerHandles.remove(adId);
            }
            AdRegistry registry = AdRegistry.getInstance();
            BannerAdContainer container = this.view;
            // An ad with an empty id is not registered. In that case the container keeps its old
            // id, even though that id's entries were just removed.
            if (container != null && !TextUtils.isEmpty(nativeAd2.getAdId())) {
                registry.bannerAds.put(nativeAd2.getAdId(), nativeAd2);
                container.setAdId(nativeAd2.getAdId());
                registry.bannerHandles.put(nativeAd2.getAdId(), container);
            }
            // Clears any earlier banner view so that the container holds only the new one.
            this.view.removeAllViews();
            this.view.addView(createBannerView, LayoutFactory.createFrameLayoutParams(-2, -2.0f));
            if (BannerAdContainer.getListener(this.view) != null) {
                BannerAdContainer.getListener(this.view).onAdLoaded();
            }
        }
    }

    @Override
    public final void onAdFailed(AdLoadError adLoadError) {
        if (BannerAdContainer.getListener(this.view) != null) {
            BannerAdContainer.getListener(this.view).onAdFailedToLoad(adLoadError);
        }
        BannerAdContainer bannerAdContainer = this.view;
        // Retries with the delay from the last successful ad. If no ad has loaded yet, that delay
        // is 0, so nothing is retried.
        BannerAdContainer.scheduleLoad(bannerAdContainer, this.request, BannerAdContainer.getLastLoadTime(bannerAdContainer));
    }
}

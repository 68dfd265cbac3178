/*
 * Receives the load result for one AdView and relays it to the loader's BannerListener. On
 * failure, destruction of the view is queued before the listener is notified on the UI thread. On
 * success, event and refresh callbacks are attached to the ad, then the view is handed to the
 * listener and a loaded event goes to the loader. Through the loader's impressionRecorded flag,
 * only the loader's first impression reaches the listener.
 */
package app.ads7;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAd;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.banner.BannerAdRefreshCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import org.telegram.messenger.AndroidUtilities;

class BannerLoadCallback implements AdLoadCallback<BannerAd> {
    final AdBannerLoader adLoader;
    final AdBannerLoader.BannerListener listener;
    final AdView adView;

    BannerLoadCallback(AdBannerLoader adLoader, AdBannerLoader.BannerListener listener, AdView adView) {
        this.adLoader = adLoader;
        this.listener = listener;
        this.adView = adView;
    }

    @Override
    public void onAdLoaded(BannerAd ad) {
        handleBannerAd(ad);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        AdBannerLoader.destroyAdView(adView);
        AndroidUtilities.runOnUIThread(() -> listener.onAdFailedToLoad(error));
    }

    public void handleBannerAd(BannerAd ad) {
        ad.setAdEventCallback(new BannerAdEventCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                adLoader.reportEvent("AdMobAdaptiveAdOpened");
            }

            @Override
            public void onAdImpression() {
                // Only the first impression is forwarded to the listener.
                if(!adLoader.impressionRecorded){
                    adLoader.impressionRecorded = true;
                    AndroidUtilities.runOnUIThread(listener::onAdImpression);
                }
                // Every impression is reported to the loader, including the ones that are not
                // forwarded to the listener.
                adLoader.reportEvent("AdMobAdaptiveAdImpression");
            }

            @Override
            public void onAdClicked() {
                // Unlike the other listener calls, this one is not posted to the UI thread; it
                // runs on the thread that delivers the click.
                listener.onAdClicked();
                adLoader.reportEvent("AdMobAdaptiveAdClicked");
            }
        });

        ad.setBannerAdRefreshCallback(new BannerAdRefreshCallback() {
            @Override
            public void onAdRefreshed() {
                adLoader.reportEvent("AdMobAdaptiveAdRefreshed");
            }

            @Override
            public void onAdFailedToRefresh(LoadAdError loadAdError) {

            }
        });

        // Both callbacks are attached before the listener receives the view, so events from the
        // shown banner have handlers.
        AndroidUtilities.runOnUIThread(() -> listener.onBannerReady(adView));
        adLoader.reportEvent("AdMobAdaptiveAdLoaded");
    }
}

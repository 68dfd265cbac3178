/*
 * Receives the outcome of one AdMob banner load started by loadAdaptiveBanner and writes it back
 * into the shared MultiSdkNativeAdLoader state: loading, lastLoadTime, mediationNetwork,
 * firstAttempt and the slot's load count. A ready banner is kept only when its mediation network
 * is allowed for banners. It is then wrapped in an AdItem for the loader's listener, and the
 * timeout finishes as success. A failure clears loading and ends the timeout as failure, counting
 * NO_FILL. Clicks notify the listener after 2000 ms, and impressions ask it to remove the slot's
 * ad.
 */
package app.ads7;

import com.google.android.libraries.ads.mobile.sdk.banner.AdView;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import org.telegram.messenger.AndroidUtilities;

class AdMobBannerLoadListener implements AdBannerLoader.BannerListener {
    final MultiSdkNativeAdLoader loader;
    /**
     * Banner already stored for this slot, as returned by getAdaptiveBanner; it may be null.
     */
    final AdView adView;

    AdMobBannerLoadListener(MultiSdkNativeAdLoader loader, AdView adView) {
        this.loader = loader;
        this.adView = adView;
    }

    @Override
    public void onBannerReady(AdView adView) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        // The network is read before the allow check below, so mediationNetwork holds it even when
        // the banner is rejected.
        loader.mediationNetwork = AdSdkHelper.getAdNetworkFromResponse(adView.getBannerAd().getResponseInfo());
        if (AdSdkHelper.isNetworkAllowed(AppOpenManager.AdType.Banner, loader.mediationNetwork)) {
            if (loader.listener != null) {
                AdItem adForPlacement = new AdItem(loader.slot);
                adForPlacement.setBannerView(adView);
                loader.listener.onNativeAdsLoaded(adForPlacement, null);
            }
            // A show period of -1 turns off show throttling, so the count and time are set
            // directly without notifying anyone. Otherwise advanceSlot updates the slot and
            // notifies the listener, and it does nothing at all when the listener is null.
            if (loader.slot.getRequestShowPeriod() > -1) {
                loader.advanceSlot(1);
            } else {
                loader.slot.setLoadCount(1);
                loader.slot.setLoadedAt(loader.currentTimeMillis());
            }
            // the previously shown banner is dropped once a different one has loaded and it is detached
            if (this.adView != null && this.adView != adView && this.adView.getParent() == null) {
                AdBannerLoader.destroyAdView(this.adView);
            }
            loader.firstAttempt = false;
        } else {
            // Banners from a disallowed network are destroyed and never reach the listener, yet
            // the timeout below still finishes as success.
            AdBannerLoader.destroyAdView(adView);
        }
        loader.finishTimeout(true);
    }

    @Override
    public void onAdClicked() {
        // The click notification is posted to the UI thread 2000 ms later, and the listener field
        // is read when it runs, not at click time.
        AndroidUtilities.runOnUIThread(() -> {
            if (loader.listener != null) {
                loader.listener.onAdLoadStateChanged(loader.slot, true);
            }
        }, 2000);
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        // Only NO_FILL is counted by the tracker; any other error just ends the load.
        if (loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Banner, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdImpression() {
        if (loader.listener != null) {
            loader.listener.onAdRemoved(loader.slot);
        }
    }
}

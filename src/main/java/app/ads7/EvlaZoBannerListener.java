/*
 * Carries the results of EvlaZo banner loads back into MultiSdkNativeAdLoader. The banner view is
 * the loader's own bannerView field, so on success the AdItem wraps that same BannerLoader instead
 * of a per-load object. The slot's load count is then advanced and the timeout finishes as
 * success. A failure finishes the timeout as failure and counts code 1007 as no-fill. The other
 * callbacks report named events: clicks also notify the listener after 2000 ms, and impressions
 * ask it to remove the slot's ad.
 */
package app.ads7;

import app.banner.BannerListener;
import app.request.AdLoadError;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import org.telegram.messenger.AndroidUtilities;

/**
 * Set once on the loader's reused BannerLoader, so it receives callbacks for every EvlaZo banner
 * load of that loader.
 */
class EvlaZoBannerListener implements BannerListener {
    final MultiSdkNativeAdLoader loader;

    EvlaZoBannerListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onAdClosed() {
        loader.reportEvent("ABBannerReturnToApplication");
    }

    @Override
    public void onAdFailedToLoad(AdLoadError adLoadError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (adLoadError.getCode() == 1007) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Banner, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdClicked() {
        // Delayed 2000 ms on the UI thread; the listener field is read when it runs.
        AndroidUtilities.runOnUIThread(() -> {
            if (loader.listener != null) {
                loader.listener.onAdLoadStateChanged(loader.slot, true);
            }
        }, 2000);
        loader.reportEvent("ABBannerAdClicked");
    }

    @Override
    public void onAdImpression() {
        loader.reportEvent("ABBannerAdImpression");
        if (loader.listener != null) {
            loader.listener.onAdRemoved(loader.slot);
        }
    }

    @Override
    public void onAdLoaded() {
        loader.loading = false;
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            // Every success hands on the same reused BannerLoader, so an earlier AdItem and a new
            // one refer to one view.
            adForPlacement.setAdData(loader.bannerView);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        if (loader.slot.getRequestShowPeriod() > -1) {
            // With a show period set, advanceSlot updates the slot only while the listener is
            // non-null; with -1 the count and time are written directly.
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
        loader.reportEvent("ABBannerAdLoaded");
    }

    @Override
    public void onLeaveApplication() {
        loader.reportEvent("ABBannerLeaveApplication");
    }
}

/*
 * Turns the outcome of one EvlaZo native banner request into MultiSdkNativeAdLoader state. A
 * loaded banner gets its own event listener and is passed to the loader's listener as the AdItem's
 * metadata. The slot's load count then moves to 1 before the timeout finishes as success. A
 * failure finishes the timeout as failure, recording no-fill only for code 1007.
 */
package app.ads7;

import app.request.AdLoadError;
import ads.nativebanner.NativeBannerAd2;
import ads.nativebanner.NativeBannerAdLoadListener;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

/**
 * Load callbacks for an EvlaZo native banner started by loadEvlaZoDialogNative.
 */
class EvlaZoNativeBannerLoadListener implements NativeBannerAdLoadListener {
    final MultiSdkNativeAdLoader loader;

    EvlaZoNativeBannerLoadListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onAdFailed(AdLoadError adLoadError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (adLoadError.getCode() == 1007) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdLoaded(NativeBannerAd2 nativeBannerAd) {
        loader.loading = false;
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        // The event listener is attached before the listener check, so interactions are still
        // reported when no listener receives the banner.
        nativeBannerAd.setAdListener(new EvlaZoNativeBannerEventListener(this));
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            adForPlacement.setAdMetadata(nativeBannerAd);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        // A show period of -1 means no show throttling, so the count and time are set directly and
        // no one is notified.
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
        loader.reportEvent("ABNativeBannerAdLoaded");
    }
}

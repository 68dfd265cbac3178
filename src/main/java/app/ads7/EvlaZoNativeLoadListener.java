/*
 * Applies the result of one EvlaZo call or full-screen native request to the shared
 * MultiSdkNativeAdLoader. A loaded NativeAdWrapper gets an EvlaZoNativeEventListener and is passed
 * to the loader's listener as the AdItem's source. The slot's load count is then set to 1 before
 * the timeout finishes as success. On failure the timeout finishes as failure, and code 1007 is
 * counted as no-fill.
 */
package app.ads7;

import app.request.AdLoadError;
import app.nativead.NativeAdLoadListener;
import app.ads2.NativeAdWrapper;


import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

/**
 * Load callbacks for EvlaZo call and full-screen natives started by loadEvlaZoCallNative.
 */
class EvlaZoNativeLoadListener implements NativeAdLoadListener {
    final MultiSdkNativeAdLoader loader;

    EvlaZoNativeLoadListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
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
    public void onNativeAdLoaded(NativeAdWrapper evlaZoLoader) {
        loader.loading = false;
        // Clearing firstAttempt makes loadAd2 apply the show-period gate from the next request on.
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        evlaZoLoader.setAdListener(new EvlaZoNativeEventListener(this));
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            adForPlacement.setAdSourceType(evlaZoLoader);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
        // The loaded event is reported only on success; a failure reports no named event.
        loader.reportEvent("ABNativeAdLoaded");
    }
}

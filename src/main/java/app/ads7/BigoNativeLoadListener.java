/*
 * Handles the result of one Bigo native load built in loadBigoNative. On success it clears loading
 * and marks the first attempt done. It then passes the ad to the loader's listener inside an
 * AdItem and advances the slot's load count before finishing the timeout as success. On error it
 * finishes as failure and records no-fill only for code 1004.
 */
package app.ads7;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import sg.bigo.ads.api.Ad;
import sg.bigo.ads.api.AdError;
import sg.bigo.ads.api.AdLoadListener;
import sg.bigo.ads.api.NativeAd;

class BigoNativeLoadListener implements AdLoadListener {
    final MultiSdkNativeAdLoader loader;

    BigoNativeLoadListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    public void handleNativeLoaded(NativeAd nativeAd) {
        loader.loading = false;
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            // The interaction listener is attached only when a loader listener exists, so an ad
            // loaded with no listener gets no event callbacks.
            nativeAd.setAdInteractionListener(new BigoNativeEventListener(this));
            adForPlacement.setBigoNativeAd(nativeAd);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
    }

    @Override
    public void onAdLoaded(Ad ad) {
        // The cast assumes the loader built in loadBigoNative delivers only NativeAd instances;
        // any other Ad type would throw ClassCastException.
        handleNativeLoaded((NativeAd) ad);
    }

    @Override
    public void onError(AdError adError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (adError.getCode() == 1004) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }
}

/*
 * Handles the result of a Yandex native request that loadYandexNative sends on the UI thread. A
 * loaded ad gets a YandexNativeEventListener and is passed to the loader's listener in an AdItem.
 * The slot's load count then moves to 1 before the timeout finishes as success. A failure finishes
 * the timeout as failure and counts error code 4 as no-fill.
 */
package app.ads7;

import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.nativeads.NativeAd;
import com.yandex.mobile.ads.nativeads.NativeAdLoadListener;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

class YandexNativeLoadListener implements NativeAdLoadListener {
    final MultiSdkNativeAdLoader loader;

    YandexNativeLoadListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onAdFailedToLoad(AdRequestError adRequestError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (adRequestError.getCode() == 4) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdLoaded(NativeAd nativeAd) {
        loader.loading = false;
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        // Attached before the listener check, so impressions and clicks are still reported when no
        // listener receives the ad.
        nativeAd.setNativeAdEventListener(new YandexNativeEventListener(this));
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            adForPlacement.setYandexNativeAd(nativeAd);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        // A show period of -1 sets the count and time directly; otherwise advanceSlot does it and
        // notifies the listener.
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
    }
}

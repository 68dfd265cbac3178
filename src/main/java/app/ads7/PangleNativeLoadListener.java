/*
 * Writes the outcome of one Pangle native request from loadPangleNative into the shared loader. On
 * success the ad is paired with a new PangleNativeEventListener in a NativeAdHolder and passed to
 * the loader's listener. The slot's load count is then advanced and the timeout finishes as
 * success. An error finishes the timeout as failure and records no-fill only for code 20001.
 */
package app.ads7;

import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAd;
import com.bytedance.sdk.openadsdk.api.nativeAd.PAGNativeAdLoadListener;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;
import ads.pangle.NativeAdHolder;

class PangleNativeLoadListener implements PAGNativeAdLoadListener {
    final MultiSdkNativeAdLoader loader;

    PangleNativeLoadListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onAdLoaded(PAGNativeAd pagNativeAd) {
        loader.loading = false;
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            // The event listener is created only when a loader listener exists, and it lives
            // inside the holder.
            adForPlacement.setAdContent(new NativeAdHolder(pagNativeAd, new PangleNativeEventListener(this)));
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        // With no show period the slot is updated directly; otherwise advanceSlot updates it only
        // while the listener is set.
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
    }

    @Override
    public void onError(int code, String message) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        if (code == 20001) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }
}

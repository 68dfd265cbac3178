/*
 * A single listener is attached once to the loader's reused MaxNativeAdLoader, so it handles every
 * AppLovin native load and interaction for that MultiSdkNativeAdLoader. A loaded ad is handed on
 * as its rendered MaxNativeAdView, with no network check, and the slot's load count is advanced. A
 * failure ends the timeout and records no-fill only for code 204. Clicks and expiry notify the
 * loader's listener and report named events.
 */
package app.ads7;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import org.telegram.messenger.AndroidUtilities;

class AppLovinNativeListener extends MaxNativeAdListener {
    final MultiSdkNativeAdLoader loader;

    AppLovinNativeListener(MultiSdkNativeAdLoader multiSdkNativeAdLoader) {
        this.loader = multiSdkNativeAdLoader;
    }

    @Override
    public void onNativeAdClicked(MaxAd maxAd) {
        // Delayed 2000 ms on the UI thread; the listener field is read when the runnable runs.
        AndroidUtilities.runOnUIThread(() -> {
            if (loader.listener != null) {
                loader.listener.onAdLoadStateChanged(loader.slot, true);
            }
        }, 2000);
        loader.reportEvent("AppLovinNativeAdClicked");
    }

    @Override
    public void onNativeAdExpired(MaxAd maxAd) {
        if (loader.listener != null) {
            loader.listener.onAdImpression(loader.slot);
        }
        loader.reportEvent("AppLovinNativeAdExpired");
    }


    @Override
    public void onNativeAdLoadFailed(String s, MaxError maxError) {
        loader.loading = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        loader.finishTimeout(false);
        // Error codes other than 204 end the load without a tracker event.
        if (maxError.getCode() == 204) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onNativeAdLoaded(MaxNativeAdView maxNativeAdView, MaxAd maxAd) {
        loader.loading = false;
        // Clearing firstAttempt lets loadAd2 apply the show-period gate to later requests.
        loader.firstAttempt = false;
        loader.lastLoadTime = loader.currentTimeMillis();
        if (loader.listener != null) {
            AdItem adForPlacement = new AdItem(loader.slot);
            adForPlacement.setMaxAdView(maxNativeAdView);
            loader.listener.onNativeAdsLoaded(adForPlacement, null);
        }
        // With a show period of -1 the slot is updated directly; otherwise advanceSlot updates it
        // only while the listener is set.
        if (loader.slot.getRequestShowPeriod() > -1) {
            loader.advanceSlot(1);
        } else {
            loader.slot.setLoadCount(1);
            loader.slot.setLoadedAt(loader.currentTimeMillis());
        }
        loader.finishTimeout(true);
    }

}

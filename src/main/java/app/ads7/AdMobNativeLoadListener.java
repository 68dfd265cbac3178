/*
 * Handles the callbacks of one AdMob native request issued by loadAdMobNative, which may return
 * several ads when the slot's maxLoad is above zero. Each loaded ad is processed on the UI thread:
 * an event listener is attached, its network is checked, and an allowed ad is appended to the
 * shared list. The whole list so far is then passed to the loader's listener. The loader's loading
 * flag and timeout are settled in onAdLoadingCompleted, using adLoaded.
 */
package app.ads7;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAdLoaderCallback;
import com.google.firebase.analytics.FirebaseAnalytics;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import java.util.List;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.ApplicationLoader;

class AdMobNativeLoadListener implements NativeAdLoaderCallback {
    final MultiSdkNativeAdLoader loader;
    /**
     * Created per request in loadAdMobNative and shared by every onNativeAdLoaded call of that
     * request; entries are only added, never removed.
     */
    final List ads;

    AdMobNativeLoadListener(MultiSdkNativeAdLoader loader, List ads) {
        this.loader = loader;
        this.ads = ads;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        // Unlike the other load listeners, this path neither clears loading nor finishes the
        // timeout.
        loader.lastLoadTime = loader.currentTimeMillis();
        if (loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
            AdEventTracker.recordEventForAdType(loader.slot.getId(), AppOpenManager.AdType.Native, AdEventTracker.EventType.NoFill);
        }
    }

    @Override
    public void onAdLoadingCompleted() {
        AndroidUtilities.runOnUIThread(() -> {
            loader.loading = false;
            // loadAdMobNative resets adLoaded to false, so success here means at least one
            // onNativeAdLoaded ran for this request, even if that ad was then destroyed.
            loader.finishTimeout(loader.adLoaded);
        });
    }

    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        AndroidUtilities.runOnUIThread(() -> {
            loader.adLoaded = true;
            loader.lastLoadTime = loader.currentTimeMillis();
            loader.mediationNetwork = AdSdkHelper.getAdNetworkFromResponse(nativeAd.getResponseInfo());
            // The event callback is attached before the allow check, so ads destroyed below also
            // carry one.
            nativeAd.setAdEventCallback(new AdMobNativeEventListener(this));
            if (AdSdkHelper.isNetworkAllowed(AppOpenManager.AdType.Native, loader.mediationNetwork)) {
                ads.add(nativeAd);
                if (loader.listener != null) {
                    AdItem adForPlacement = new AdItem(loader.slot);
                    // Example: with maxLoad 3 and two allowed ads so far, this is the second
                    // listener call, and it carries a list of size 2.
                    adForPlacement.setNativeAds(ads);
                    loader.listener.onNativeAdsLoaded(adForPlacement, ads);
                }
                if (loader.slot.getRequestShowPeriod() > -1) {
                    loader.advanceSlot(1);
                } else {
                    loader.slot.setLoadCount(1);
                    loader.slot.setLoadedAt(loader.currentTimeMillis());
                }
                loader.firstAttempt = false;
            } else {
                nativeAd.destroy();
            }

            // Logged after every callback while maxLoad is above zero, including callbacks for
            // rejected ads; count is the number of accepted ads so far.
            if (loader.slot.getMaxLoad() > 0) {
                Bundle params = new Bundle();
                params.putString("unit_id", loader.unitId);
                params.putString("mediation", loader.mediationNetwork.name());
                params.putString("count", ads.size() + "");
                FirebaseAnalytics.getInstance(ApplicationLoader.applicationContext).logEvent("AdMobNativeAdLoaded", params);
            }

        });
    }
}

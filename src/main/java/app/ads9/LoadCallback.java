/*
 * Receives the result of one rewarded interstitial load and writes it into the adapter's
 * package-visible fields. It stamps the load time, clears the loading flag and ends the timeout on
 * the UI thread, and records analytics events.
 */
package app.ads9;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;

import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import app.ads7.AdSdkHelper;

import org.telegram.messenger.AndroidUtilities;

class LoadCallback implements AdLoadCallback<RewardedInterstitialAd> {

    final RewardedInterstitialAdapter adapter;
    LoadCallback(RewardedInterstitialAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAdLoaded(RewardedInterstitialAd rewardedInterstitialAd) {
        adapter.responseInfo = AdSdkHelper.getAdNetworkFromResponse(rewardedInterstitialAd.getResponseInfo());
        // An ad served by a network not allowed for this ad type is dropped. The ad is not stored,
        // so isLoaded() stays false even though finishTimeout receives true.
        boolean allowed = AdSdkHelper.isNetworkAllowed(AppOpenManager.AdType.RewardedInterstitial, adapter.responseInfo);
        if ( allowed ) adapter.ad = rewardedInterstitialAd;
        // Both outcomes stamp lastLoadTime, which load() adds to the request period before it
        // allows the next request.
        adapter.lastLoadTime = adapter.currentTimeMillis();
        AndroidUtilities.runOnUIThread(() -> {
            adapter.loading = false;
            adapter.finishTimeout(true);
        });
        adapter.reportEventFull("RewardedInterAdLoaded", null, adapter.responseInfo);
        AdEventTracker.recordEventForAdType(adapter.config.getId() , AppOpenManager.AdType.RewardedInterstitial, AdEventTracker.EventType.Loaded);
    }


    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        adapter.ad = null;
        adapter.lastLoadTime = adapter.currentTimeMillis();
        AndroidUtilities.runOnUIThread(() -> {
            adapter.loading = false;
            adapter.finishTimeout(false);
        });

        // Only no-fill failures are tracked; other error codes record no event.
        if (loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
            AdEventTracker.recordEventForAdType(adapter.config.getId(), AppOpenManager.AdType.RewardedInterstitial, AdEventTracker.EventType.NoFill);
        }
    }
}

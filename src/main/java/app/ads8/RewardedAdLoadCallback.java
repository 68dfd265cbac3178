/*
 * Receives load results for one RewardedAdController and writes them into its package-private
 * fields. Success and failure both record lastLoadTime, then clear loading and call finishTimeout
 * on the UI thread. The generic onAdLoaded casts its argument and forwards it to
 * onRewardedAdLoaded.
 */
package app.ads8;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

import app.ads5.AppOpenManager;
import app.ads5.AdEventTracker;

import app.ads7.AdSdkHelper;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;

class RewardedAdLoadCallback implements AdLoadCallback {
    final RewardedAdController controller;
    RewardedAdLoadCallback(RewardedAdController controller) {
        this.controller = controller;
    }
    public void onRewardedAdLoaded(RewardedAd ad) {
        controller.responseInfo = AdSdkHelper.getAdNetworkFromResponse(ad.getResponseInfo());
        AppOpenManager.AdType contentType = AppOpenManager.AdType.Rewarded;
        // The ad is only kept if its serving network is allowed for this format
        if (AdSdkHelper.isNetworkAllowed(contentType, controller.responseInfo)) {
            controller.rewardedAd = ad;
        }
        // The time is set whether or not the ad was kept, which starts the request period.
        controller.lastLoadTime = controller.currentTimeMillis();
        AndroidUtilities.runOnUIThread(()->{
            controller.loading = false;
            if(controller.config.getType() == AdManager.AdType.AI.ordinal()){
                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.rewardedAdStateChanged);
            }
            // finishTimeout gets true on any response, even when the network filter dropped the
            // ad, so isLoaded is what tells whether an ad is held.
            controller.finishTimeout(true);
        });
        AdEventTracker.recordEventForAdType(controller.config.getId(), contentType, AdEventTracker.EventType.Loaded);
    }
    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) {
        controller.rewardedAd = null;
        controller.lastLoadTime = controller.currentTimeMillis();
        AndroidUtilities.runOnUIThread(()->{
            controller.loading = false;
            controller.finishTimeout(false);
        });
        // Only the no-fill error code is tracked; other failures only reset the state.
        if(loadAdError.getCode() == LoadAdError.ErrorCode.NO_FILL) {
            AdEventTracker.recordEventForAdType(controller.config.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.NoFill);
        }
    }
    @Override
    public void onAdLoaded(Object o) {
        onRewardedAdLoaded((RewardedAd) o);
    }
}

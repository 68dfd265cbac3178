/*
 * Wraps a single Google Mobile Ads rewarded ad for one AdConfig3 item. load refuses when ads are
 * disallowed, an ad is already held, a request is pending, the request period has not passed, or
 * the unit fails the publisher check. Otherwise it marks loading, starts RewardedAd.load with a
 * RewardedAdLoadCallback that stores the result in rewardedAd, and arms a timeout. show installs
 * event and reward listeners, and either dismissal or a show failure drops the ad so the next load
 * can run. AI-type ads add server-side verification and post rewardedAdStateChanged.
 */
package app.ads8;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;

import app.ads5.AdRequest2;
import app.ads5.AdEventTracker;
import app.ads5.AppOpenManager;

import app.ads7.AdSdkHelper;

import evvator.Vidofilm.Models.AdConfig3;

import org.telegram.messenger.AndroidUtilities;
import org.telegram.messenger.NotificationCenter;
import org.telegram.messenger.UserConfig;

public class RewardedAdController extends AdRequest2 implements AdController{

    /**
     * Set by RewardedAdLoadCallback and nulled on clear, dismissal or show failure; isLoaded
     * depends only on this field.
     */
    RewardedAd rewardedAd;
    private boolean skipPubCheck;
    /**
     * Serving network of the last load response, passed with each reported event.
     */
    AdSdkHelper.AdNetwork responseInfo;
    AdConfig3 config;
    public RewardedAdController(AdConfig3 config, boolean skipPubCheck) {
        this.config = config;
        this.skipPubCheck = skipPubCheck;
        if(config != null){
            unitId = config.getAdUnit();
        }
    }

    public AdManager.AdType getAdType(){
        // Config type 0 gives Default and 1 gives AI.
        return AdManager.AdType.values()[config.getType()];
    }

    @Override
    public void clearAd() {
        rewardedAd = null;
    }
    @Override
    public void load(Callback2 callback) {
        // Stored before the checks, so this callback is the current one on every path, refused or
        // not.
        this.callback = callback;
        // lastLoadTime is set whenever a response arrives, success or failure. So a response at
        // 10,000 ms with a 30,000 ms request period refuses calls made before 40,000.
        if(!AdSdkHelper.isAdsAllowed() || isLoaded() || TextUtils.isEmpty(unitId) || loading || lastLoadTime + config.getRequestPeriod() > currentTimeMillis()){
            finishTimeout(false);
            return;
        }
        // Unless the check is skipped, only ad units of the app's own publisher account are requested
        if (!skipPubCheck && !config.getAdUnit().startsWith("ca-app-pub-0000000000000000")){
            finishTimeout(false);
            return;
        }
        // loading stays true until the load callback clears it on the UI thread, so calls made in
        // between are refused.
        loading = true;
        RewardedAd.load(
                new AdRequest.Builder(unitId).build(),
                new RewardedAdLoadCallback(this));
        setTimeout(config.getRequestTimeout());
        AdEventTracker.recordEventForAdType(config.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Request);
    }
    @Override
    public AdConfig3 getConfig() {
        return config;
    }
    @Override
    public boolean show(Activity activity, AdCallback callback) {
        if(activity == null || !isLoaded()){
            return false;
        }
        if(getAdType() == AdManager.AdType.AI){
            // For AI-type ads only, the selected account's client user id is passed as both
            // constructor arguments.
            String clientId = String.valueOf(UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId());
            rewardedAd.setServerSideVerificationOptions(new ServerSideVerificationOptions(clientId, clientId));
        }
        rewardedAd.setAdEventCallback(
                new RewardedAdEventCallback() {
                    @Override
                    public void onAdClicked() {
                        // Event names carry an AI or AdMob prefix chosen by the config type.
                        if(getAdType() == AdManager.AdType.AI) {
                            reportEventFull("AIRewardedAdClicked", null, responseInfo);
                        } else{
                            reportEventFull("AdMobRewardedAdClicked", null, responseInfo);
                        }
                        AdEventTracker.recordEventForAdType(config.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Click);
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Dropping the ad makes isLoaded false, which lets the next load request
                        // proceed.
                        rewardedAd = null;
                        if(callback != null) {
                            callback.onAdDismissed();
                        }
                        // Only AI ads post rewardedAdStateChanged, on the UI thread, so observers
                        // can recheck availability.
                        if(config.getType() == AdManager.AdType.AI.ordinal()){
                            AndroidUtilities.runOnUIThread(()->{
                                NotificationCenter.getGlobalInstance().postNotificationName(NotificationCenter.rewardedAdStateChanged);
                            });
                        }
                    }
                    @Override
                    public void onAdFailedToShowFullScreenContent(FullScreenContentError adError) {
                        rewardedAd = null;
                        if(callback != null) {
                            // A failed show still reports onAdDismissed, so a caller waiting for
                            // the ad to end is released either way.
                            callback.onAdDismissed();
                        }
                        if(config.getType() == AdManager.AdType.AI.ordinal()){
                            NotificationCenter.getGlobalInstance().postNotificationNameOnUIThread(NotificationCenter.rewardedAdStateChanged);
                        }
                    }
                    @Override
                    public void onAdImpression() {
                        if(getAdType() == AdManager.AdType.AI) {
                            reportEventFull("AIRewardedAdImpression", null, responseInfo);
                        } else{
                            reportEventFull("AdMobRewardedAdImpression", null, responseInfo);
                        }
                        AdEventTracker.recordEventForAdType(config.getId(), AppOpenManager.AdType.Rewarded, AdEventTracker.EventType.Impression);
                    }
                    @Override
                    public void onAdShowedFullScreenContent() {
                        if(getAdType() == AdManager.AdType.AI) {
                            reportEventFull("AIRewardedAdShowedFullScreenContent", null, responseInfo);
                        } else{
                            reportEventFull("AdMobRewardedAdShowedFullScreenContent", null, responseInfo);
                        }
                    }
                });
        // The reward listener calls the caller's onReward first and then reports the earned
        // reward.
        rewardedAd.show(activity, rewardItem -> {
            if (callback != null) {
                callback.onReward();
            }
            if(getAdType() == AdManager.AdType.AI) {
                reportEventFull("AIRewardedAdEarnedReward", null, responseInfo);
            } else{
                reportEventFull("AdMobRewardedAdEarnedReward", null, responseInfo);
            }
        });
        // True means the ad was handed to the SDK, not that it was watched.
        return true;
    }
    @Override
    public boolean isLoaded() {
        return rewardedAd != null;
    }
}

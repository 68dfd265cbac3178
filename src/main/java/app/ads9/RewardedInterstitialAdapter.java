/*
 * Wraps one rewarded interstitial ad unit from a config item. load() requests an ad under
 * throttling rules, LoadCallback stores the result in ad, isLoaded() reports whether one is held,
 * and show() displays it while passing events to a caller callback. The ad is single-use:
 * dismissal or failure to show clears it, so another load() is needed before the next show().
 */
package app.ads9;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError;
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial.RewardedInterstitialAdEventCallback;

import app.ads5.AdEventTracker;
import app.ads5.AdRequest2;
import app.ads5.AppOpenManager;

import evvator.Vidofilm.Models.AdConfig3;

import app.ads7.AdSdkHelper;

import app.ads8.AdController;

import org.telegram.messenger.UserConfig;

public class RewardedInterstitialAdapter extends AdRequest2 implements AdController {

    /**
     * Set by LoadCallback and cleared by clearAd(), by dismissal or by a show failure; non-null
     * means loaded.
     */
    RewardedInterstitialAd ad;
    AdConfig3 config;
    /**
     * Network that served the ad, passed along with every reported event.
     */
    AdSdkHelper.AdNetwork responseInfo;

    @Override
    public void clearAd() {
        ad = null;
    }

    public RewardedInterstitialAdapter(AdConfig3 config) {
        this.config = config;
        if ( null != config ) {
            unitId = config.getAdUnit();
        }
    }

    @Override
    public AdConfig3 getConfig() {
        return config;
    }

    @Override
    public void load(Callback2 callback) {
        this.callback = callback;
        // Requests only when ads are allowed, no ad is held, a unit id exists, no request is in
        // flight and the request period has passed since the last result. For example,
        // lastLoadTime 100000 and a period of 30000 allow a request from 130000 on.
        if (AdSdkHelper.isAdsAllowed() && (!isLoaded()) && (!TextUtils.isEmpty(unitId)) && (!loading) && (lastLoadTime + config.getRequestPeriod()) <= currentTimeMillis()) {
            loading = true;
            RewardedInterstitialAd.load(new AdRequest.Builder(unitId).build(), new LoadCallback(this));

            // The timeout starts after the request is issued and uses the period from config.
            setTimeout(config.getRequestTimeout());
            AdEventTracker.recordEventForAdType(config.getId() , AppOpenManager.AdType.RewardedInterstitial , AdEventTracker.EventType.Request);
        } else {
            // Any failed condition ends the attempt at once as unsuccessful, without a network
            // request.
            finishTimeout(false);
        }

    }

    @Override
    public boolean show(Activity activity, AdController.AdCallback callback) {
        if ( activity == null || !isLoaded() ) return false;

        // The selected account's client user id is passed as both arguments of the server-side
        // verification options.
        String userId = String.valueOf(UserConfig.getInstance(UserConfig.selectedAccount).getClientUserId());
        ad.setServerSideVerificationOptions(new ServerSideVerificationOptions(userId , userId));
        ad.setAdEventCallback(new RewardedInterstitialAdEventCallback() {
            @Override
            public void onAdClicked() {
                reportEventFull("AIRewardedInterstitialAdClicked", null, responseInfo);
                AdEventTracker.recordEventForAdType(config.getId() , AppOpenManager.AdType.RewardedInterstitial , AdEventTracker.EventType.Click);
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                ad = null;
                if ( null != callback ) callback.onAdDismissed();
                reportEventFull("AIRewardedInterAdDismissed", null, responseInfo);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(FullScreenContentError fullScreenContentError) {
                // A failure to show also drops the ad and reports onAdDismissed, so the caller
                // sees the same outcome as a normal dismissal.
                ad = null;
                if ( null != callback ) callback.onAdDismissed();
            }

            @Override
            public void onAdImpression() {
                reportEventFull("AIRewardedInterstitialAdImpression", null, responseInfo);
                AdEventTracker.recordEventForAdType(config.getId() , AppOpenManager.AdType.RewardedInterstitial , AdEventTracker.EventType.Impression);
            }

            @Override
            public void onAdShowedFullScreenContent() {
                reportEventFull("AIRewardedInterstitialAdShowedFull", null, responseInfo);
            }
        });
        ad.show(activity, rewardItem -> {
            if ( null != callback ) callback.onReward();
            reportEventFull("AIRewardedInterstitialAdEarnedReward", null, responseInfo);
        });
        // True means showing was started, not that the ad appeared; a later show failure arrives
        // through onAdDismissed.
        return true;
    }

    @Override
    public boolean isLoaded() {
        return (ad != null);
    }
}

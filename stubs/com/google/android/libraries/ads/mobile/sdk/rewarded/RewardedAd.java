/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a rewarded full-screen ad; load() always delivers a blank ad, and a shown one earns its reward. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.common.Mediation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardItem;
import com.google.android.libraries.ads.mobile.sdk.rewarded.ServerSideVerificationOptions;

public class RewardedAd extends FullScreenAd<RewardedAdEventCallback> {
    private ServerSideVerificationOptions options;
    private OnUserEarnedRewardListener rewardListener;

    RewardedAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        com.google.android.libraries.ads.mobile.sdk.MobileAds.whenStarted(() -> loadStarted(request, callback));
    }

    private static void loadStarted(AdRequest request, AdLoadCallback<RewardedAd> callback) {
        RewardedAd ad = new RewardedAd(request.getAdUnitId());
        Mediation.Group group = Mediation.groupFor(request.getAdUnitId());
        if (group == null) {
            deliver(ad, callback);
            return;
        }
        group.adapter().loadRewardedAd(new MediationRewardedAdConfiguration(Mediation.getContext(), group.serverParameters),
                new MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback>() {
                    @Override
                    public MediationRewardedAdCallback onSuccess(MediationRewardedAd loaded) {
                        MediationRewardedAdCallback events = ad.mediated(group.adapterClassName, loaded::showAd);
                        callback.onAdLoaded(ad);
                        return events;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        callback.onAdFailedToLoad(Mediation.loadError(error));
                    }
                });
    }

    /**
     * The options are only stored in this stub, while the real SDK sends them for server-side
     * reward verification.
     */
    public void setServerSideVerificationOptions(ServerSideVerificationOptions options) {
        this.options = options;
    }

    public ServerSideVerificationOptions getServerSideVerificationOptions() {
        return options;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        rewardListener = listener;
        show(activity);
    }

    /**
     * A shown ad here grants one fixed reward at once, while the real SDK grants the ad unit's
     * configured amount and type only after the user has earned it.
     */
    @Override
    protected void onShown() {
        onReward(1, "reward");
    }

    @Override
    protected void onReward(int amount, String type) {
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(amount, type));
    }
}

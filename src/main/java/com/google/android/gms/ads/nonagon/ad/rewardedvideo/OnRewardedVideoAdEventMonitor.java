/*
 * Bridges rewarded-video callbacks from the reward gmsg handler to the ad's listener emitter.
 * Start and completion events are forwarded unchanged, while a granted reward is first resolved to
 * a type and amount and then reported together with the ad unit id.
 */
package com.google.android.gms.ads.nonagon.ad.rewardedvideo;

import com.google.android.gms.ads.internal.gmsg.RewardGmsgHandler;
import com.google.android.gms.ads.internal.reward.mediation.client.RewardItemParcel;
import com.google.android.gms.ads.nonagon.ad.event.AdListenerEmitter;
import com.google.android.gms.ads.nonagon.transaction.AdConfiguration;
import com.google.android.gms.internal.ads.zzafd;

/** Will help us monitor RewardedVideoAdEvent and notify the listeners. */
public class OnRewardedVideoAdEventMonitor implements RewardGmsgHandler.OnRewardedVideoAdEventListener {
    private final AdListenerEmitter listenerEmitter;
    /**
     * Reward from the ad configuration; when it is non-null it overrides whatever reward the
     * creative reports.
     */
    private final RewardItemParcel rewardItem;
    private final String adUnitId;

    public OnRewardedVideoAdEventMonitor(
            AdListenerEmitter listenerEmitter, AdConfiguration configuration, String adUnitId) {
        this.listenerEmitter = listenerEmitter;
        this.rewardItem = configuration.rewardItem;
        this.adUnitId = adUnitId;
    }

    @Override
    public void onRewardGranted(RewardItemParcel reward) {
        // The configured item wins: with configured ("coins", 10) and granted ("gems", 5), this
        // reports ("coins", 10).
        RewardItemParcel reportRewardItem = rewardItem != null ? rewardItem : reward;
        String rewardItemType = "";
        // These defaults apply when both items are null: an empty type and an amount of 1.
        int rewardItemAmount = 1;
        if(reportRewardItem != null){
            rewardItemType = reportRewardItem.type;
            rewardItemAmount = reportRewardItem.amount;
        }

        final zzafd reportReward = new zzafd(rewardItemType, rewardItemAmount);
        listenerEmitter.onRewarded(reportReward, adUnitId);
    }

    @Override
    public void onRewardedVideoComplete() {
        listenerEmitter.onRewardedVideoCompleted();
    }

    @Override
    public void onRewardedVideoStart() {
        listenerEmitter.onRewardedVideoStarted();
    }
}

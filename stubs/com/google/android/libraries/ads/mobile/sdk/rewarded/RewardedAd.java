/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a rewarded full-screen ad; load() always delivers a blank ad, and a shown one earns its reward. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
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
        deliver(new RewardedAd(request.getAdUnitId()), callback);
    }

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

    @Override
    protected void onShown() {
        if (rewardListener != null) rewardListener.onUserEarnedReward(new RewardItem(1, "reward"));
    }
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the reward of a rewarded ad. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}

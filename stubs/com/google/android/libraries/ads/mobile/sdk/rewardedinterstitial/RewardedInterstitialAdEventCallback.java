/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a shown RewardedInterstitialAd. */
package com.google.android.libraries.ads.mobile.sdk.rewardedinterstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

public interface RewardedInterstitialAdEventCallback extends FullScreenContentCallback {
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a shown RewardedAd. */
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

public interface RewardedAdEventCallback extends FullScreenContentCallback {
}

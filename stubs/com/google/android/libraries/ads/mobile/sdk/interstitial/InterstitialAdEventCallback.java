/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a shown InterstitialAd. */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentCallback;

public interface InterstitialAdEventCallback extends FullScreenContentCallback {
}

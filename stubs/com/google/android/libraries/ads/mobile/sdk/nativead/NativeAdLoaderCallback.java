/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the results of a native load. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface NativeAdLoaderCallback {
    default void onNativeAdLoaded(NativeAd nativeAd) {
    }

    default void onAdFailedToLoad(LoadAdError adError) {
    }

    default void onAdLoadingCompleted() {
    }
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the native loader: each load delivers the asked number of blank ads, then completes. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

public class NativeAdLoader {
    public static void load(NativeAdRequest request, NativeAdLoaderCallback callback) {
        load(request, 1, callback);
    }

    public static void load(NativeAdRequest request, int count, NativeAdLoaderCallback callback) {
        com.google.android.libraries.ads.mobile.sdk.MobileAds.whenStarted(() -> {
            for (int i = 0; i < Math.max(1, count); i++) {
                callback.onNativeAdLoaded(new NativeAd(request.getAdUnitId()));
            }
            callback.onAdLoadingCompleted();
        });
    }
}

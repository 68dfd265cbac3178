/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a shown banner. */
package com.google.android.libraries.ads.mobile.sdk.banner;

public interface BannerAdEventCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}

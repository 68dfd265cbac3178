/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the events of a full-screen ad, shared by its kinds. */
package com.google.android.libraries.ads.mobile.sdk.common;

public interface FullScreenContentCallback {
    default void onAdShowedFullScreenContent() {
    }

    default void onAdDismissedFullScreenContent() {
    }

    default void onAdFailedToShowFullScreenContent(FullScreenContentError error) {
    }

    default void onAdImpression() {
    }

    default void onAdClicked() {
    }
}

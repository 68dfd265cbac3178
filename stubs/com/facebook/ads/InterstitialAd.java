/* Stand-in for Meta Audience Network (an ad service, not rebuilt): a blank interstitial; show() reports displayed, impression and dismissed. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd<InterstitialAdListener> {
    public InterstitialAd(Context context, String placementId) {
        super(context, placementId);
    }

    public boolean show() {
        if (!isAdLoaded() || isAdInvalidated() || listener == null) return false;
        listener.onInterstitialDisplayed(this);
        listener.onLoggingImpression(this);
        destroy();
        listener.onInterstitialDismissed(this);
        return true;
    }
}

/* Stand-in for Meta Audience Network (an ad service, not rebuilt): the events of an interstitial. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}

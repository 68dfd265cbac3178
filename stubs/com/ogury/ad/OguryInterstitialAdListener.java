/* Stand-in for the Ogury ad SDK (an ad service, not rebuilt): the events of an interstitial. */
package com.ogury.ad;

public interface OguryInterstitialAdListener {
    void onAdLoaded(OguryInterstitialAd ad);

    void onAdError(OguryInterstitialAd ad, OguryAdError error);

    void onAdClosed(OguryInterstitialAd ad);

    void onAdClicked(OguryInterstitialAd ad);

    void onAdImpression(OguryInterstitialAd ad);
}

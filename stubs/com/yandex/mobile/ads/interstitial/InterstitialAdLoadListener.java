/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the result of a InterstitialAd load. */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.AdRequestError;

public interface InterstitialAdLoadListener {
    void onAdLoaded(InterstitialAd ad);

    void onAdFailedToLoad(AdRequestError error);
}

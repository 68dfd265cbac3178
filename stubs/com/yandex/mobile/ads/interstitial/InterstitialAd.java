/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a blank InterstitialAd. */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullScreenAd;

public class InterstitialAd extends FullScreenAd<InterstitialAdEventListener> {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }
}

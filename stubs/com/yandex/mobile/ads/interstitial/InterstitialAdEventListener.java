/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the events of a shown InterstitialAd. */
package com.yandex.mobile.ads.interstitial;

import com.yandex.mobile.ads.common.FullScreenAdEventListener;

public interface InterstitialAdEventListener extends FullScreenAdEventListener {
}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a blank AppOpenAd. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.FullScreenAd;

public class AppOpenAd extends FullScreenAd<AppOpenAdEventListener> {
    AppOpenAd(String adUnitId) {
        super(adUnitId);
    }
}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the result of a AppOpenAd load. */
package com.yandex.mobile.ads.appopenad;

import com.yandex.mobile.ads.common.AdRequestError;

public interface AppOpenAdLoadListener {
    void onAdLoaded(AppOpenAd ad);

    void onAdFailedToLoad(AdRequestError error);
}

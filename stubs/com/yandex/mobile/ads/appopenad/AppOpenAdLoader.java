/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the AppOpenAd loader: each load delivers a blank ad once the SDK has started, else fails (no fill). */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class AppOpenAdLoader {
    public AppOpenAdLoader(Context context) {
    }

    public void loadAd(AdRequest request, AppOpenAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (com.yandex.mobile.ads.common.MobileAds.isInitialized()) listener.onAdLoaded(new AppOpenAd(request.getAdUnitId()));
            else listener.onAdFailedToLoad(new com.yandex.mobile.ads.common.AdRequestError(4, "no fill"));
        });
    }

}

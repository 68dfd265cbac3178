/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the AppOpenAd loader: each load delivers a blank ad. */
package com.yandex.mobile.ads.appopenad;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class AppOpenAdLoader {
    public AppOpenAdLoader(Context context) {
    }

    public void loadAd(AdRequest request, AppOpenAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onAdLoaded(new AppOpenAd(request.getAdUnitId())));
    }

}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the InterstitialAd loader: each load delivers a blank ad once the SDK has started, else fails (no fill). */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public class InterstitialAdLoader {
    public InterstitialAdLoader(Context context) {
    }

    public void loadAd(AdRequest request, InterstitialAdLoadListener listener) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            if (com.yandex.mobile.ads.common.MobileAds.isInitialized()) listener.onAdLoaded(new InterstitialAd(request.getAdUnitId()));
            else listener.onAdFailedToLoad(new com.yandex.mobile.ads.common.AdRequestError(4, "no fill"));
        });
    }

}

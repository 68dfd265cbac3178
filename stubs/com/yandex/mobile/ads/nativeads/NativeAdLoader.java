/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the native loader: each load delivers a blank ad once the SDK has started, else fails (no fill). */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public class NativeAdLoader {
    public NativeAdLoader(Context context) {
    }

    public void loadAd(AdRequest request, NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (com.yandex.mobile.ads.common.MobileAds.isInitialized()) listener.onAdLoaded(new NativeAd(request.getAdUnitId()));
            else listener.onAdFailedToLoad(new com.yandex.mobile.ads.common.AdRequestError(4, "no fill"));
        });
    }
}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): the native loader: each load delivers a blank ad. */
package com.yandex.mobile.ads.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yandex.mobile.ads.common.AdRequest;

public class NativeAdLoader {
    public NativeAdLoader(Context context) {
    }

    public void loadAd(AdRequest request, NativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onAdLoaded(new NativeAd(request.getAdUnitId())));
    }
}

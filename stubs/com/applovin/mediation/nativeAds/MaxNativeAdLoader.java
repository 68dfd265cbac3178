/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): the native loader: each load renders a blank ad into the given view once the SDK has started. */
package com.applovin.mediation.nativeAds;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;

public class MaxNativeAdLoader {
    private final String adUnitId;
    private MaxNativeAdListener listener;

    public MaxNativeAdLoader(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setNativeAdListener(MaxNativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(MaxNativeAdView view) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!com.applovin.sdk.AppLovinSdk.getInstance(null).isInitialized()) {
                listener.onNativeAdLoadFailed(adUnitId, new MaxError(204, "no fill"));
                return;
            }
            view.render("Ad " + adUnitId, "Open");
            MaxAd ad = new MaxAd(adUnitId);
            view.getMainView().setOnClickListener(v -> listener.onNativeAdClicked(ad));
            listener.onNativeAdLoaded(view, ad);
        });
    }
}

/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a blank native ad: binding it counts one impression and the clicks of its views. */
package com.yandex.mobile.ads.nativeads;

import android.view.View;

import com.yandex.mobile.ads.common.ImpressionData;

public class NativeAd {
    private final NativeAdAssets assets;
    private NativeAdEventListener listener;
    private boolean impressed;

    NativeAd(String adUnitId) {
        assets = new NativeAdAssets(adUnitId);
    }

    public NativeAdAssets getAdAssets() {
        return assets;
    }

    public void setNativeAdEventListener(NativeAdEventListener listener) {
        this.listener = listener;
    }

    public void bindNativeAd(NativeAdViewBinder binder) {
        for (View v : binder.views) {
            if (v != null) v.setOnClickListener(x -> {
                if (listener != null) listener.onAdClicked();
            });
        }
        if (!impressed && listener != null) {
            impressed = true;
            listener.onImpression(new ImpressionData("{}"));
        }
    }
}

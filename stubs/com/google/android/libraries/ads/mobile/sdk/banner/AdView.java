/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the banner's view: a load delivers a blank banner, which counts one impression once the view is attached. */
package com.google.android.libraries.ads.mobile.sdk.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;

public class AdView extends FrameLayout {
    private BannerAd bannerAd;
    private boolean impressed;

    public AdView(Context context) {
        super(context);
    }

    public void loadAd(BannerAdRequest request, AdLoadCallback<BannerAd> callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            bannerAd = new BannerAd(request);
            impressed = false;
            callback.onAdLoaded(bannerAd);
        });
    }

    public BannerAd getBannerAd() {
        return bannerAd;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (bannerAd != null && !impressed && bannerAd.eventCallback != null) {
            impressed = true;
            bannerAd.eventCallback.onAdImpression();
        }
    }

    public void destroy() {
        bannerAd = null;
        removeAllViews();
    }
}

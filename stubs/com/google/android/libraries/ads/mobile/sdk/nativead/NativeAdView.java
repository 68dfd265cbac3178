/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the view that holds a native ad's asset views; a registered ad counts one impression and its views' clicks. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View iconView;
    private View advertiserView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    /**
     * This stub reports the impression at once on registration, whether or not the view is on
     * screen, while the real SDK counts it only once the ad view is actually shown.
     */
    public void registerNativeAd(NativeAd ad, MediaView mediaView) {
        nativeAd = ad;
        for (View v : new View[]{headlineView, bodyView, callToActionView, iconView, advertiserView, mediaView}) {
            if (v != null) v.setOnClickListener(x -> {
                if (ad.eventCallback != null) ad.eventCallback.onAdClicked();
            });
        }
        if (!ad.impressed && ad.eventCallback != null) {
            ad.impressed = true;
            ad.eventCallback.onAdImpression();
        }
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }

    public void destroy() {
        nativeAd = null;
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public void setIconView(View view) {
        iconView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }
}

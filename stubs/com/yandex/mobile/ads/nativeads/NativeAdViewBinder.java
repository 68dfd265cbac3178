/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): which views show a native ad's assets. */
package com.yandex.mobile.ads.nativeads;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps every set view in one list, not tied to its asset; bindNativeAd here only makes them
 * clickable, unlike the SDK, which fills each view with its asset.
 */
public class NativeAdViewBinder {
    final NativeAdView adView;
    final List<View> views;

    NativeAdViewBinder(NativeAdView adView, List<View> views) {
        this.adView = adView;
        this.views = views;
    }

    public static class Builder {
        private final NativeAdView adView;
        private final List<View> views = new ArrayList<>();

        public Builder(NativeAdView adView) {
            this.adView = adView;
        }

        private Builder add(View v) {
            views.add(v);
            return this;
        }

        public Builder setCallToActionView(TextView v) {
            return add(v);
        }

        public Builder setDomainView(TextView v) {
            return add(v);
        }

        public Builder setFeedbackView(ImageView v) {
            return add(v);
        }

        public Builder setIconView(ImageView v) {
            return add(v);
        }

        public Builder setMediaView(MediaView v) {
            return add(v);
        }

        public Builder setSponsoredView(TextView v) {
            return add(v);
        }

        public Builder setTitleView(TextView v) {
            return add(v);
        }

        public Builder setWarningView(TextView v) {
            return add(v);
        }

        public NativeAdViewBinder build() {
            return new NativeAdViewBinder(adView, views);
        }
    }
}

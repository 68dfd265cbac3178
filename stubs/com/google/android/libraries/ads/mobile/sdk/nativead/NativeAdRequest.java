/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a native request. */
package com.google.android.libraries.ads.mobile.sdk.nativead;

import android.os.Bundle;

import com.google.android.libraries.ads.mobile.sdk.common.AdChoicesPlacement;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;

import java.util.List;
import java.util.Map;

public class NativeAdRequest extends AdRequest {
    private final List<NativeAd.NativeAdType> nativeAdTypes;
    private final AdChoicesPlacement adChoicesPlacement;

    NativeAdRequest(String adUnitId, Map<Class<?>, Bundle> extras, List<NativeAd.NativeAdType> types, AdChoicesPlacement placement) {
        super(adUnitId, extras);
        nativeAdTypes = types;
        adChoicesPlacement = placement;
    }

    public List<NativeAd.NativeAdType> getNativeAdTypes() {
        return nativeAdTypes;
    }

    public AdChoicesPlacement getAdChoicesPlacement() {
        return adChoicesPlacement;
    }

    public static class Builder extends AdRequest.Builder {
        private final List<NativeAd.NativeAdType> nativeAdTypes;
        private AdChoicesPlacement adChoicesPlacement = AdChoicesPlacement.TOP_RIGHT;

        public Builder(String adUnitId, List<NativeAd.NativeAdType> nativeAdTypes) {
            super(adUnitId);
            this.nativeAdTypes = nativeAdTypes;
        }

        public Builder setAdChoicesPlacement(AdChoicesPlacement placement) {
            adChoicesPlacement = placement;
            return this;
        }

        @Override
        public NativeAdRequest build() {
            return new NativeAdRequest(adUnitId, extras, nativeAdTypes, adChoicesPlacement);
        }
    }
}

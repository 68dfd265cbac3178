/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a request for one ad unit. */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final String adUnitId;
    private final Map<Class<?>, Bundle> extras;

    protected AdRequest(String adUnitId, Map<Class<?>, Bundle> extras) {
        this.adUnitId = adUnitId;
        this.extras = extras;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public Bundle getAdSourceExtrasBundle(Class<?> adapter) {
        return extras.get(adapter);
    }

    public static class Builder {
        protected final String adUnitId;
        protected final Map<Class<?>, Bundle> extras = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder putAdSourceExtrasBundle(Class<?> adapter, Bundle bundle) {
            extras.put(adapter, bundle);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(adUnitId, extras);
        }
    }
}

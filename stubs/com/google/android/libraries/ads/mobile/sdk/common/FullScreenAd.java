/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a loaded blank full-screen ad: show() opens nothing and reports shown, impression and dismissed to the
 * registered callback, in that order. */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public abstract class FullScreenAd<C extends FullScreenContentCallback> {
    protected final String adUnitId;
    protected C callback;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Delivers a blank ad for the request on the main thread, as the SDK's load does. */
    protected static <T> void deliver(T ad, AdLoadCallback<T> callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo("com.google.android.libraries.ads.mobile.sdk.AdMob");
    }

    public void setAdEventCallback(C callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        C c = callback;
        if (c == null) return;
        c.onAdShowedFullScreenContent();
        c.onAdImpression();
        onShown();
        c.onAdDismissedFullScreenContent();
    }

    protected void onShown() {
    }
}

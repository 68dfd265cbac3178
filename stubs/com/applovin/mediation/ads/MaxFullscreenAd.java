/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a blank full-screen ad: a load always succeeds once the SDK has started; showAd reports displayed and hidden. */
package com.applovin.mediation.ads;

import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

public abstract class MaxFullscreenAd {
    protected final String adUnitId;
    private MaxAdListener listener;
    private MaxAd ad;

    protected MaxFullscreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (!com.applovin.sdk.AppLovinSdk.getInstance(null).isInitialized()) {
                listener.onAdLoadFailed(adUnitId, new MaxError(204, "no fill"));
                return;
            }
            ad = new MaxAd(adUnitId);
            listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ad != null;
    }

    protected void showBlank() {
        MaxAd shown = ad;
        ad = null;
        if (listener == null) return;
        if (shown == null) {
            listener.onAdDisplayFailed(null, new MaxError(-1, "not ready"));
            return;
        }
        listener.onAdDisplayed(shown);
        listener.onAdHidden(shown);
    }
}

/* Stand-in for the Ogury ad SDK (an ad service, not rebuilt): a blank interstitial: a load succeeds once the SDK has started; show() reports impression and closed. */
package com.ogury.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ogury.sdk.Ogury;

public class OguryInterstitialAd {
    private final String adUnitId;
    private OguryInterstitialAdListener listener;
    private boolean loaded;

    public OguryInterstitialAd(Context context, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setListener(OguryInterstitialAdListener listener) {
        this.listener = listener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            if (Ogury.isStarted()) {
                loaded = true;
                listener.onAdLoaded(this);
            } else {
                listener.onAdError(this, new OguryAdError(OguryAdError.Type.LOAD_ERROR, "not started"));
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (listener == null) return;
        if (!loaded) {
            listener.onAdError(this, new OguryAdError(OguryAdError.Type.SHOW_ERROR, "not loaded"));
            return;
        }
        loaded = false;
        listener.onAdImpression(this);
        listener.onAdClosed(this);
    }
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a loaded blank full-screen ad: show() opens nothing and reports shown, impression and dismissed to the
 * registered callback, in that order. */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.rewarded.RewardItem;

import java.util.function.Consumer;

public abstract class FullScreenAd<C extends FullScreenContentCallback> {
    protected final String adUnitId;
    protected C callback;
    private String adapterClassName = "com.google.android.libraries.ads.mobile.sdk.AdMob";
    /** A mediation adapter's loaded ad, which show() hands to (null: the SDK's blank ad). */
    private Consumer<Context> mediatedShow;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Delivers a blank ad for the request on the main thread, as the SDK's load does. */
    protected static <T> void deliver(T ad, AdLoadCallback<T> callback) {
        com.google.android.libraries.ads.mobile.sdk.MobileAds.whenStarted(() -> callback.onAdLoaded(ad));
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return new ResponseInfo(adapterClassName);
    }

    /** Makes this ad the one [adapterClass] loaded; the returned callback takes the adapter's ad events. */
    protected Events mediated(String adapterClass, Consumer<Context> show) {
        adapterClassName = adapterClass;
        mediatedShow = show;
        return new Events();
    }

    public void setAdEventCallback(C callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (mediatedShow != null) {
            mediatedShow.accept(activity);
            return;
        }
        C c = callback;
        if (c == null) return;
        c.onAdShowedFullScreenContent();
        c.onAdImpression();
        onShown();
        c.onAdDismissedFullScreenContent();
    }

    protected void onShown() {
    }

    protected void onReward(int amount, String type) {
    }

    /** A mediation adapter's ad events, handed on to the registered callback. */
    protected class Events implements MediationInterstitialAdCallback, MediationRewardedAdCallback {
        @Override
        public void reportAdImpression() {
            if (callback != null) callback.onAdImpression();
        }

        @Override
        public void reportAdClicked() {
            if (callback != null) callback.onAdClicked();
        }

        @Override
        public void onAdOpened() {
            if (callback != null) callback.onAdShowedFullScreenContent();
        }

        @Override
        public void onAdClosed() {
            if (callback != null) callback.onAdDismissedFullScreenContent();
        }

        @Override
        public void onAdFailedToShow(AdError error) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new FullScreenContentError(error.getCode(), error.getMessage()));
        }

        @Override
        public void onUserEarnedReward(RewardItem reward) {
            onReward(reward.getAmount(), reward.getType());
        }
    }
}

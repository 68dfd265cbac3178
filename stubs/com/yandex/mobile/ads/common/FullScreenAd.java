/* Stand-in for the Yandex Mobile Ads SDK (an ad service, not rebuilt): a blank full-screen ad: show() reports shown, impression and dismissed; a load always delivers one. */
package com.yandex.mobile.ads.common;

import android.app.Activity;

public abstract class FullScreenAd<L extends FullScreenAdEventListener> {
    protected final String adUnitId;
    private L listener;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdEventListener(L listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        L l = listener;
        if (l == null) return;
        l.onAdShown();
        l.onAdImpression(new ImpressionData("{}"));
        l.onAdDismissed();
    }
}

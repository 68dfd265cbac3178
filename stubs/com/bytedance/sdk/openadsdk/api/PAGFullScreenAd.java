/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a blank full-screen ad: show() reports showed and dismissed; a load delivers one once the SDK has started. */
package com.bytedance.sdk.openadsdk.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.function.Supplier;

public abstract class PAGFullScreenAd<L extends PAGAdInteractionListener> {
    private L listener;

    protected static <T> void deliver(Supplier<T> ad, PAGLoadListener<T> listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PAGSdk.isInitSuccess()) listener.onAdLoaded(ad.get());
            else listener.onError(20001, "no fill");
        });
    }

    public void setAdInteractionListener(L listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        L l = listener;
        if (l == null) return;
        l.onAdShowed();
        l.onAdDismissed();
    }
}

/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a blank native ad: registering its views reports it showed and their clicks, the close view dismisses it. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import java.util.List;

public class PAGNativeAd {
    private final PAGNativeAdData data;

    PAGNativeAd(String slotId) {
        data = new PAGNativeAdData(slotId);
    }

    public static void loadAd(String slotId, PAGNativeRequest request, PAGNativeAdLoadListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (PAGSdk.isInitSuccess()) listener.onAdLoaded(new PAGNativeAd(slotId));
            else listener.onError(20001, "no fill");
        });
    }

    public PAGNativeAdData getNativeAdData() {
        return data;
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View closeView, PAGNativeAdInteractionListener listener) {
        for (View v : clickViews) v.setOnClickListener(x -> listener.onAdClicked());
        if (closeView != null) closeView.setOnClickListener(x -> listener.onAdDismissed());
        listener.onAdShowed();
    }
}

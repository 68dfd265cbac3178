/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a blank PAGInterstitial ad. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public class PAGInterstitialAd extends PAGFullScreenAd<PAGInterstitialAdInteractionListener> {
    public static void loadAd(String slotId, PAGInterstitialRequest request, PAGInterstitialAdLoadListener listener) {
        deliver(PAGInterstitialAd::new, listener);
    }
}

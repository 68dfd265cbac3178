/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a blank PAGAppOpen ad. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGFullScreenAd;

public class PAGAppOpenAd extends PAGFullScreenAd<PAGAppOpenAdInteractionListener> {
    public static void loadAd(String slotId, PAGAppOpenRequest request, PAGAppOpenAdLoadListener listener) {
        deliver(PAGAppOpenAd::new, listener);
    }
}

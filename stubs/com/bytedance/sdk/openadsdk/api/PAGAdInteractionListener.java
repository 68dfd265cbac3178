/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the events of a shown ad. */
package com.bytedance.sdk.openadsdk.api;

public interface PAGAdInteractionListener {
    void onAdShowed();

    void onAdClicked();

    void onAdDismissed();
}

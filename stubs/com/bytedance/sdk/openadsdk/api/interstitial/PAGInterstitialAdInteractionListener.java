/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the events of a shown PAGInterstitial ad. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGInterstitialAdInteractionListener extends PAGAdInteractionListener {
}

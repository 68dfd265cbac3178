/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the result of a PAGInterstitial load. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGInterstitialAdLoadListener extends PAGLoadListener<PAGInterstitialAd> {
}

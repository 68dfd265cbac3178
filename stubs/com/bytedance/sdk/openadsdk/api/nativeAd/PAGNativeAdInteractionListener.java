/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the events of a shown native ad. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGNativeAdInteractionListener extends PAGAdInteractionListener {
}

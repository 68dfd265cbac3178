/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the result of a PAGAppOpen load. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGLoadListener;

public interface PAGAppOpenAdLoadListener extends PAGLoadListener<PAGAppOpenAd> {
}

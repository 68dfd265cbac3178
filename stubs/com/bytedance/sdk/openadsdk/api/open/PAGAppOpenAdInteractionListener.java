/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the events of a shown PAGAppOpen ad. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGAdInteractionListener;

public interface PAGAppOpenAdInteractionListener extends PAGAdInteractionListener {
}

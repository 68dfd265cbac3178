/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a PAGInterstitial request. */
package com.bytedance.sdk.openadsdk.api.interstitial;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGInterstitialRequest extends PAGRequest {
}

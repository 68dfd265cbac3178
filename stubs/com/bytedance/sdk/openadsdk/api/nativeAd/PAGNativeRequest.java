/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a native request. */
package com.bytedance.sdk.openadsdk.api.nativeAd;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGNativeRequest extends PAGRequest {
}

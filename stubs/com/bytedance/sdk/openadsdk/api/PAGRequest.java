/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a request. */
package com.bytedance.sdk.openadsdk.api;

public class PAGRequest {
}

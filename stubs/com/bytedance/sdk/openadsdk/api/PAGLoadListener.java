/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): the result of a load. */
package com.bytedance.sdk.openadsdk.api;

public interface PAGLoadListener<T> {
    void onAdLoaded(T ad);

    void onError(int code, String message);
}

/* Stand-in for the Pangle ad SDK (an ad service, not rebuilt): a PAGAppOpen request. */
package com.bytedance.sdk.openadsdk.api.open;

import com.bytedance.sdk.openadsdk.api.PAGRequest;

public class PAGAppOpenRequest extends PAGRequest {
    private int timeout;

    public void setTimeout(int timeoutMillis) {
        timeout = timeoutMillis;
    }
}

/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the state of the networks after the start: each mediation adapter's class name with "READY" or its start error. */
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Map;

public class InitializationStatus {
    private final Map<String, Object> adapterStatus;

    public InitializationStatus(Map<String, Object> adapterStatus) {
        this.adapterStatus = adapterStatus;
    }

    public Map<String, Object> getAdapterStatusMap() {
        return adapterStatus;
    }
}

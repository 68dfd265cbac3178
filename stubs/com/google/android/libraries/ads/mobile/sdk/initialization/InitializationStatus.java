/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the state of the networks after the start (none is started here). */
package com.google.android.libraries.ads.mobile.sdk.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        return Collections.emptyMap();
    }
}

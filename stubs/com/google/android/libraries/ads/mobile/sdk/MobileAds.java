/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): its start, which initializes no network itself, starts the mediation adapters (classic API stand-in) and reports completion when they have answered. */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MobileAds {
    private static InitializationConfig config;

    /** Mediation adapters the SDK creates by class name and starts (the classic API's mediation role). */
    private static final String[] MEDIATION_ADAPTERS = {"com.solrivia.ads.adapter.googleads.SolriviaGoogleAdsMediationAdapter"};

    public static void initialize(Context context, InitializationConfig initializationConfig, OnAdapterInitializationCompleteListener listener) {
        config = initializationConfig;
        com.google.android.libraries.ads.mobile.sdk.common.Mediation.setContext(context.getApplicationContext());
        // Completion is reported once every mediation adapter has answered (one not in the app answers at once).
        AtomicInteger pending = new AtomicInteger(MEDIATION_ADAPTERS.length);
        Map<String, Object> status = new ConcurrentHashMap<>();
        for (String adapter : MEDIATION_ADAPTERS) {
            com.google.android.gms.ads.MobileAds.initializeAdapter(context, adapter, new ArrayList<>(), (name, error) -> {
                status.put(name, error == null ? "READY" : error);
                if (pending.decrementAndGet() == 0 && listener != null) listener.onAdapterInitializationComplete(new InitializationStatus(status));
            });
        }
    }

    public static boolean isInitialized() {
        return config != null;
    }
}

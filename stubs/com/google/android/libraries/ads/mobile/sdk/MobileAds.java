/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): its start, which initializes no network itself, starts the mediation adapters (classic API stand-in) and reports completion when they have answered; loads wait for that completion. */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class MobileAds {
    private static InitializationConfig config;
    /** Whether the last start has completed; loads made before wait in [waiting]. */
    private static boolean started;
    private static final List<Runnable> waiting = new ArrayList<>();

    /** Mediation adapters the SDK creates by class name and starts (the classic API's mediation role). */
    private static final String[] MEDIATION_ADAPTERS = {"com.solrivia.ads.adapter.googleads.SolriviaGoogleAdsMediationAdapter"};

    public static void initialize(Context context, InitializationConfig initializationConfig, OnAdapterInitializationCompleteListener listener) {
        config = initializationConfig;
        synchronized (waiting) {
            started = false;
        }
        com.google.android.libraries.ads.mobile.sdk.common.Mediation.setContext(context);
        // Completion is reported once every mediation adapter has answered (one not in the app answers at once).
        AtomicInteger pending = new AtomicInteger(MEDIATION_ADAPTERS.length);
        Map<String, Object> status = new ConcurrentHashMap<>();
        for (String adapter : MEDIATION_ADAPTERS) {
            com.google.android.gms.ads.MobileAds.initializeAdapter(context, adapter, new ArrayList<>(), (name, error) -> {
                status.put(name, error == null ? "READY" : error);
                if (pending.decrementAndGet() != 0) return;
                synchronized (waiting) {
                    started = true;
                    for (Runnable load : waiting) new Handler(Looper.getMainLooper()).post(load);
                    waiting.clear();
                }
                if (listener != null) listener.onAdapterInitializationComplete(new InitializationStatus(status));
            });
        }
    }

    /** Runs [load] on the main thread once the SDK's start has completed (a load before that waits for it). */
    public static void whenStarted(Runnable load) {
        synchronized (waiting) {
            if (!started) {
                waiting.add(load);
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(load);
    }

    public static boolean isInitialized() {
        return config != null;
    }
}

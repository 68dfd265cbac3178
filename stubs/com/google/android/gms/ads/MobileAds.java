// Stand-in for the Google Mobile Ads SDK's classic API (not served): the request configuration the
// mediation adapters read, and the SDK's mediation role: it creates each mediation adapter by class
// name, initializes it and keeps it for the loads of its ad units.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationConfiguration;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiConsumer;

public final class MobileAds {
    private static volatile RequestConfiguration requestConfiguration = new RequestConfiguration(
            RequestConfiguration.TAG_FOR_CHILD_DIRECTED_TREATMENT_UNSPECIFIED,
            RequestConfiguration.TAG_FOR_UNDER_AGE_OF_CONSENT_UNSPECIFIED);
    private static final Map<String, Adapter> adapters = new ConcurrentHashMap<>();

    private MobileAds() {
    }

    public static RequestConfiguration getRequestConfiguration() {
        return requestConfiguration;
    }

    public static void setRequestConfiguration(RequestConfiguration configuration) {
        requestConfiguration = configuration;
    }

    /**
     * Creates and initializes the adapter named [className] for its ad units; [onStatus] receives the
     * class name and null on success or the error. Returns the adapter, or null when it cannot be made.
     */
    public static Adapter initializeAdapter(Context context, String className, List<MediationConfiguration> configurations,
                                            BiConsumer<String, String> onStatus) {
        Adapter adapter;
        try {
            adapter = (Adapter) Class.forName(className).getConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            onStatus.accept(className, "adapter not found: " + e);
            return null;
        }
        adapters.put(className, adapter);
        adapter.initialize(context, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                onStatus.accept(className, null);
            }

            @Override
            public void onInitializationFailed(String error) {
                onStatus.accept(className, error);
            }
        }, configurations);
        return adapter;
    }

    /** The adapter made by [initializeAdapter] for [className], which the loads of its ad units go to. */
    public static Adapter getAdapter(String className) {
        return adapters.get(className);
    }
}

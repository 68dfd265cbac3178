/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): the SDK instance and its start. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private static AppLovinSdk instance;
    private final AppLovinSdkSettings settings = new AppLovinSdkSettings();
    private AppLovinSdkInitializationConfiguration configuration;

    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public AppLovinSdkSettings getSettings() {
        return settings;
    }

    /**
     * Calls back before returning, unlike MAX, which starts in the background and reports later.
     */
    public void initialize(AppLovinSdkInitializationConfiguration configuration, SdkInitializationListener listener) {
        this.configuration = configuration;
        if (listener != null) listener.onSdkInitialized(new AppLovinSdkConfiguration());
    }

    public boolean isInitialized() {
        return configuration != null;
    }
}

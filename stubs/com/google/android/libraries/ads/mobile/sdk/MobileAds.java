/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): its start, which initializes no network and reports completion at once. */
package com.google.android.libraries.ads.mobile.sdk;

import android.content.Context;

import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationStatus;
import com.google.android.libraries.ads.mobile.sdk.initialization.OnAdapterInitializationCompleteListener;

public class MobileAds {
    private static InitializationConfig config;

    public static void initialize(Context context, InitializationConfig initializationConfig, OnAdapterInitializationCompleteListener listener) {
        config = initializationConfig;
        if (listener != null) listener.onAdapterInitializationComplete(new InitializationStatus());
    }

    public static boolean isInitialized() {
        return config != null;
    }
}

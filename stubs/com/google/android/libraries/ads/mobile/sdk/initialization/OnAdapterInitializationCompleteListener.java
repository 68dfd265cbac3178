/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): the start's completion callback. */
package com.google.android.libraries.ads.mobile.sdk.initialization;

public interface OnAdapterInitializationCompleteListener {
    void onAdapterInitializationComplete(InitializationStatus status);
}

package app.nativead;

import com.evlazo.ads.model.AdLoadListener;

import app.ads2.NativeAdWrapper;

/**
 * Hears an EvlaZo native load: the loaded native ad, or the failure.
 */
public interface NativeAdLoadListener extends AdLoadListener {
    void onNativeAdLoaded(NativeAdWrapper ad);
}

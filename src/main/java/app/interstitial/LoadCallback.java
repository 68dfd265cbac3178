package app.interstitial;

import com.evlazo.ads.model.AdLoadListener;

/**
 * Hears an EvlaZo interstitial load: the loaded ad's handle, or the failure.
 */
public interface LoadCallback extends AdLoadListener {
    void onAdLoaded(InterstitialAdHolder ad);
}

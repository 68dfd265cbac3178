package com.evlazo.ads.model;

import app.request.AdLoadError;

/**
 * Hears how an EvlaZo ad load ends. Every format hears a failure here; banners also receive the
 * loaded ad here, the other formats receive a handle through their own callback.
 */
public interface AdLoadListener {
    void onAdFailed(AdLoadError error);

    default void onAdLoaded(Ad2 ad) {
    }
}

/*
 * Reports a load outcome: onAdLoaded on success, onAdFailed with an AdError2.
 */
package com.evlazo.ads.model;

import app.error.AdError2;

public interface AdEventListener {
    void onAdLoaded();

    void onAdFailed(AdError2 adError);
}

/*
 * Receives the AdLoadError outcome of a load request through a single method.
 */
package com.evlazo.ads.model;

import app.request.AdLoadError;

public interface AdCallback {
    void onResult(AdLoadError result);
}

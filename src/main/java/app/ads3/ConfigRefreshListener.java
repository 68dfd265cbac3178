/*
 * Chains a config fetch after an earlier step. On success it asks AdManager to load the config for
 * the wrapped listener; on failure it forwards the error to that listener if one is set.
 */
package app.ads3;

import app.error.AdError2;

import com.evlazo.ads.model.AdEventListener;

public final class ConfigRefreshListener implements AdEventListener {

    public final AdEventListener callback;
    public final AdManager owner;

    public ConfigRefreshListener(final AdManager manager, final AdEventListener listener) {
        owner = manager;
        callback = listener;
    }

    @Override
    public void onAdLoaded() {

        owner.loadConfig(callback);

    }

    @Override
    public void onAdFailed(AdError2 error) {

        if (callback != null) {
            callback.onAdFailed(error);
        }
    }
}

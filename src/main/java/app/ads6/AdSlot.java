/*
 * Common contract for one ad unit slot: it exposes its config, loads with a completion callback,
 * reports readiness, shows, and drops its ad.
 */
package app.ads6;

import android.app.Activity;

import app.ads5.AdRequest2;

import evvator.Vidofilm.Models.AdUnitConfig;

public interface AdSlot {

     interface AdShownListener {
        void onAdShowed();
    }
    AdUnitConfig getConfig();
    void load(AdRequest2.Callback2 callback);
    boolean isReady();
    boolean show(Activity activity);
    void clearAd();
}

package app.ads6;

import android.app.Activity;

import adbase.AdLoaderBase;

import evvator.Vidofilm.Models.AdUnitConfig;

/**
 * Contract for one app open ad source that the manager loads and shows.
 */
public interface AdSlot {

     interface AdShownListener {
        void onAdShowed();
    }
    AdUnitConfig getConfig();
    void load(AdLoaderBase.LoadCallback callback);
    boolean isReady();
    boolean show(Activity activity);
    void clearAd();
}

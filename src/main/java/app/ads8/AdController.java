/*
 * Defines the contract each rewarded ad source meets for AdManager: load with a completion
 * callback, report loaded state, show with reward and dismissal callbacks, and clear.
 */
package app.ads8;

import android.app.Activity;

import app.ads5.AdRequest2;

import evvator.Vidofilm.Models.AdConfig3;

public interface AdController{
    void clearAd();
    void load(AdRequest2.Callback2 callback);
    AdConfig3 getConfig();
    boolean show(Activity activity, AdCallback callback);
    boolean isLoaded();
    interface AdCallback{
        void onReward();
        void onAdDismissed();
    }
}

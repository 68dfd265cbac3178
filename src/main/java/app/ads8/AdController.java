package app.ads8;

import android.app.Activity;

import adcore.AdBaseView;

import evvator.Vidofilm.Models.RewardedAdItem;

/**
 * Contract for one rewarded ad source, which AdManager addresses by its index.
 */
public interface AdController{
    void clearAd();
    void load(AdBaseView.LoadCallback callback);
    RewardedAdItem getConfig();
    boolean show(Activity activity, AdCallback callback);
    boolean isLoaded();
    interface AdCallback{
        void onReward();
        void onAdDismissed();
    }
}

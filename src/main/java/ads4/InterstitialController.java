/*
 * Contract for an interstitial source: load with a callback, check readiness, show in an activity
 * with a close callback, and drop the loaded ad.
 */
package ads4;

import android.app.Activity;

import app.ads5.AdRequest2;

import evvator.Vidofilm.Models.AdUnit;

public interface InterstitialController {
   void clearAd();

   void loadAd(AdRequest2.Callback2 callback);

   AdUnit getInterstitial();

   boolean isLoaded();

   boolean show(final InterstitialManager.Placement placement, final Activity activity, final InterstitialController.ShowCallback onAdClosed);

   public interface ShowCallback {
      void onClose();
   }
}

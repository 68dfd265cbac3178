/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a blank interstitial. */
package sg.bigo.ads.api;

import android.app.Activity;

public class InterstitialAd extends Ad<AdInteractionListener> {
    InterstitialAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity) {
        showBlank(activity);
    }
}

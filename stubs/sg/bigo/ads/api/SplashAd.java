/* Stand-in for the Bigo Ads SDK (an ad service, not rebuilt): a blank splash ad. */
package sg.bigo.ads.api;

import android.app.Activity;

public class SplashAd extends Ad<SplashAdInteractionListener> {
    SplashAd(String slotId) {
        super(slotId);
    }

    public void show(Activity activity) {
        showBlank(activity);
    }
}

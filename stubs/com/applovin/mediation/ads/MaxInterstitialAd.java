/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a blank interstitial. */
package com.applovin.mediation.ads;

import android.app.Activity;

public class MaxInterstitialAd extends MaxFullscreenAd {
    public MaxInterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd(Activity activity) {
        showBlank();
    }
}

/* Stand-in for the AppLovin MAX SDK (an ad service, not rebuilt): a blank app-open ad. */
package com.applovin.mediation.ads;

public class MaxAppOpenAd extends MaxFullscreenAd {
    public MaxAppOpenAd(String adUnitId) {
        super(adUnitId);
    }

    public void showAd() {
        showBlank();
    }
}

/* Stand-in for the Google Mobile Ads mediation adapter of Pangle (an ad service, not rebuilt): its consent flag. */
package com.google.ads.mediation.pangle;

public class PangleMediationAdapter {
    private static int paConsent = -1;

    public static void setPAConsent(int consent) {
        paConsent = consent;
    }
}

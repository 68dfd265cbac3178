// Stand-in for the Google Mobile Ads SDK's classic mediation API (not served): the members its mediation adapters use.
package com.google.android.gms.ads.mediation;

/** Ad events an adapter reports to the SDK. */
public interface MediationAdCallback {
    void reportAdImpression();

    void reportAdClicked();

    void onAdOpened();

    void onAdClosed();
}

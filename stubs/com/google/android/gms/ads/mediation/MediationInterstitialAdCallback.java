// Stand-in for the Google Mobile Ads SDK's classic mediation API (not served): the members its mediation adapters use.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

public interface MediationInterstitialAdCallback extends MediationAdCallback {
    void onAdFailedToShow(AdError error);
}

// Stand-in for the Google Mobile Ads SDK's classic mediation API (not served): the members its mediation adapters use.
package com.google.android.gms.ads.mediation;

import com.google.android.gms.ads.AdError;

/** The adapter answers a load with its ad (getting the ad's event callback back) or an error. */
public interface MediationAdLoadCallback<AdT, CallbackT> {
    CallbackT onSuccess(AdT ad);

    void onFailure(AdError error);
}

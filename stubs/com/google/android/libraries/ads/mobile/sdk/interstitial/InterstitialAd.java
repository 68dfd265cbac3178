/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a full-screen InterstitialAd; load() always delivers a blank ad. */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;

public class InterstitialAd extends FullScreenAd<InterstitialAdEventCallback> {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        deliver(new InterstitialAd(request.getAdUnitId()), callback);
    }
}

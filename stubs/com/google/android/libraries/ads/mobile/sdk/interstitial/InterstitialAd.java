/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): a full-screen InterstitialAd; load() always delivers a blank ad. */
package com.google.android.libraries.ads.mobile.sdk.interstitial;

import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenAd;
import com.google.android.libraries.ads.mobile.sdk.common.Mediation;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;

public class InterstitialAd extends FullScreenAd<InterstitialAdEventCallback> {
    InterstitialAd(String adUnitId) {
        super(adUnitId);
    }

    public static void load(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        com.google.android.libraries.ads.mobile.sdk.MobileAds.whenStarted(() -> loadStarted(request, callback));
    }

    private static void loadStarted(AdRequest request, AdLoadCallback<InterstitialAd> callback) {
        InterstitialAd ad = new InterstitialAd(request.getAdUnitId());
        Mediation.Group group = Mediation.groupFor(request.getAdUnitId());
        // An ad unit with no started mediation group always gets a blank ad here and never fails,
        // unlike the real SDK, whose load can report a failure such as no fill.
        if (group == null) {
            deliver(ad, callback);
            return;
        }
        group.adapter().loadInterstitialAd(new MediationInterstitialAdConfiguration(Mediation.getContext(), group.serverParameters),
                new MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback>() {
                    @Override
                    public MediationInterstitialAdCallback onSuccess(MediationInterstitialAd loaded) {
                        MediationInterstitialAdCallback events = ad.mediated(group.adapterClassName, loaded::showAd);
                        callback.onAdLoaded(ad);
                        return events;
                    }

                    @Override
                    public void onFailure(AdError error) {
                        callback.onAdFailedToLoad(Mediation.loadError(error));
                    }
                });
    }
}

/*
 * Rewarded video module that reuses the interstitial module's setup with the given shower. The
 * one-argument constructor passes a null AdWebView to the parent.
 */
package com.google.android.gms.ads.nonagon.ad.rewardedvideo;

import com.google.android.gms.ads.internal.webview.AdWebView;
import com.google.android.gms.ads.nonagon.ad.interstitial.InterstitialAdModule;
import com.google.android.gms.ads.nonagon.ad.interstitial.InterstitialShower;

/** Module for rewarded video ads, built on the interstitial module. */
public class RewardedVideoAdModule extends InterstitialAdModule {

    public RewardedVideoAdModule(InterstitialShower shower) {
        super(shower, null);
    }

    public RewardedVideoAdModule(InterstitialShower shower, AdWebView adWebView) {
        super(shower, adWebView);
    }
}

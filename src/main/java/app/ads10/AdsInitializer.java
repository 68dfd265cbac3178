/*
 * Starts the Audience Network SDK at most once, and only when the stored in-app ad config names a
 * Facebook interstitial or native placement and consent leaves ads enabled. Ad types are matched
 * by comparing stored integers with enum ordinals, so reordering those enums changes which units
 * match.
 */
package app.ads10;

import com.facebook.ads.AudienceNetworkAds;

import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.SharedPreferencesManager;

import app.ads7.NativeAdManager;

import org.telegram.messenger.ApplicationLoader;

import ads4.InterstitialManager;

public abstract class AdsInitializer {
    /**
     * This is set before the SDK call so that later calls skip it, and nothing here ever clears
     * it.
     */
    private static boolean initialized;

    public static void initialize() {
        if (hasFacebookPlacement() && !initialized) {
            initialized = true;
            AudienceNetworkAds.initialize(ApplicationLoader.applicationContext);
        }
    }

    /**
     * Returns false when there is no config or consent disables ads. Null lists and null entries
     * are skipped, and the first Facebook unit found ends the search.
     */
    private static boolean hasFacebookPlacement() {
        final AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig != null && ConsentManager.getInstance().isAdsEnabled()) {
            if (adConfig.getInterstitialConfig() != null && adConfig.getInterstitialConfig().getInterstitials() != null) {
                for (final AdUnit adUnit : adConfig.getInterstitialConfig().getInterstitials()) {
                    if (adUnit != null && adUnit.getAdType() == InterstitialManager.AdNetwork.Facebook.ordinal()) {
                        return true;
                    }
                }
            }
            if (adConfig.getNativeUnits() != null) {
                for (final AdPlacement placement : adConfig.getNativeUnits()) {
                    if(placement != null && placement.getType() == NativeAdManager.PlacementType.FacebookNative.ordinal()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

/*
 * Reads the stored in-app ad config and starts the EvlaZo SDK only when consent allows ads, at
 * least one configured slot selects EvlaZo, and the config carries a non-empty app id. initialize
 * asks isEvlaZoEnabled first, then reads the config a second time to get the app id. The static
 * flag is set only once an id has been found, so a call made before the config or id exists leaves
 * it false and a later call can still start the SDK.
 */
package ads;

import android.text.TextUtils;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;
import app.ads6.AdSlotManager;
import app.ads7.NativeAdManager;

import app.adsdk.EvlaZoSdkConfig;
import app.adsdk.EvlaZoSdkState;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import java.util.ArrayList;

import org.telegram.messenger.ApplicationLoader;

/**
 * Starts the EvlaZo SDK at most once per process.
 */
public abstract class EvlaZoInitializer {
    /**
     * Set just before the SDK starts, so later initialize calls do nothing once a start has been
     * attempted.
     */
    private static boolean initialized;

    public static void initialize() {
        if (isEvlaZoEnabled() && !initialized) {
            AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
            // Falls back to an empty string when the config, its key holder or the id is missing,
            // so the single emptiness check below covers all three cases.
            String appId = adConfig != null && adConfig.getAdNetworkKeys() != null &&
                    !TextUtils.isEmpty(adConfig.getAdNetworkKeys().getAbAppId()) ? adConfig.getAdNetworkKeys().getAbAppId() : "";
            if (!TextUtils.isEmpty(appId)) {
                initialized = true;
                EvlaZoSdkConfig config = new EvlaZoSdkConfig();
                config.setAppId(appId);
                config.setTestMode(true);
                EvlaZoSdkState.start(ApplicationLoader.applicationContext, config);
            }
        }
    }

    /**
     * False when there is no config or consent disallows ads. Otherwise true if any unit config,
     * ad unit or placement refers to EvlaZo.
     */
    private static boolean isEvlaZoEnabled() {
        AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig != null) {
            // Consent is checked only when a config exists; without a config the method falls
            // through to the final false.
            if (!ConsentManager.getInstance().isAdsEnabled())
                return false;
            if (adConfig.getAppOpenConfig() != null && adConfig.getAppOpenConfig().getAppOpens() != null) {
                ArrayList<AdUnitConfig> items = adConfig.getAppOpenConfig().getAppOpens();
                for (AdUnitConfig item : items) {
                    // Matches the stored integer type against the ordinal of the EvlaZo constant
                    // in AdSlotManager.AdNetwork, so the stored values depend on that enum's
                    // order.
                    if (item != null && item.getAdType() == AdSlotManager.AdNetwork.EvlaZo.ordinal()) {
                        return true;
                    }
                }
            }
            if (adConfig.getInterstitialConfig() != null && adConfig.getInterstitialConfig().getInterstitials() != null) {
                ArrayList<AdUnit> items = adConfig.getInterstitialConfig().getInterstitials();
                for (AdUnit item : items) {
                    // Interstitial units are compared with a different enum,
                    // InterstitialManager.AdNetwork, whose EvlaZo ordinal need not equal the
                    // app-open one.
                    if (item != null && item.getAdType() == InterstitialManager.AdNetwork.EvlaZo.ordinal()) {
                        return true;
                    }
                }
            }
            if (adConfig.getNativeUnits() != null) {
                ArrayList<AdPlacement> items = adConfig.getNativeUnits();
                for (AdPlacement item : items) {
                    // A type outside the range of NativeAdManager.PlacementType values throws
                    // ArrayIndexOutOfBoundsException here.
                    if (item != null && NativeAdManager.isEvlaZoType(NativeAdManager.PlacementType.values()[item.getType()])) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}

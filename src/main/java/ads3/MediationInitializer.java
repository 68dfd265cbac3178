/*
 * init returns at once when its once-flag is set or isBigoEnabled says no. It then reads the Bigo
 * app id from the stored in-app ad config and, only if that id is present, sets the flag and calls
 * BigoAdSdk.initialize. isBigoEnabled checks the interstitial, native and app-open lists in that
 * order and returns at the first unit whose type equals the Bigo enum ordinal.
 */
package ads3;

import android.text.TextUtils;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;
import app.ads6.AdSlotManager;
import app.ads7.NativeAdManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;

import sg.bigo.ads.BigoAdSdk;
import sg.bigo.ads.api.AdConfig;

/**
 * Starts the Bigo ads SDK once, with the config's Bigo app id, when ads are enabled and the config
 * names a Bigo interstitial, native placement or splash slot. The Bigo loaders wait for
 * BigoAdSdk.isInitialized().
 */
public abstract class MediationInitializer {
    /**
     * Set only just before initialize is called, so a call that returns early because the app id
     * is missing leaves a later init call free to try again.
     */
    private static boolean initStarted;

    public static void init() {
        if (initStarted || !isBigoEnabled()) {
            return;
        }
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // A null network-keys object gives a null app id, which the check below treats like an
        // empty one.
        String appId = config.getAdNetworkKeys() != null ? config.getAdNetworkKeys().getBigoAppId() : null;
        if (TextUtils.isEmpty(appId)) {
            return;
        }
        initStarted = true;
        // The third argument is null, so no init callback is passed.
        BigoAdSdk.initialize(ApplicationLoader.applicationContext, new AdConfig.Builder().setAppId(appId).build(), null);
    }

    private static boolean isBigoEnabled() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // With no stored config or with ads disabled by consent, Bigo stays off whatever the unit
        // lists hold.
        if (config == null || !ConsentManager.getInstance().isAdsEnabled()) {
            return false;
        }
        if (config.getInterstitialConfig() != null && config.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit unit : config.getInterstitialConfig().getInterstitials()) {
                // Type codes are compared with enum ordinals, so a stored adType matches only when
                // it equals the position of Bigo among the InterstitialManager.AdNetwork
                // constants.
                if (unit != null && unit.getAdType() == InterstitialManager.AdNetwork.Bigo.ordinal()) {
                    return true;
                }
            }
        }
        if (config.getNativeUnits() != null) {
            for (AdPlacement placement : config.getNativeUnits()) {
                if (placement != null && placement.getType() == NativeAdManager.PlacementType.BigoNative.ordinal()) {
                    return true;
                }
            }
        }
        if (config.getAppOpenConfig() != null && config.getAppOpenConfig().getAppOpens() != null) {
            for (AdUnitConfig unit : config.getAppOpenConfig().getAppOpens()) {
                // App-open units are checked against AdSlotManager.AdNetwork.BigoSplash, a
                // different enum from the interstitial check.
                if (unit != null && unit.getAdType() == AdSlotManager.AdNetwork.BigoSplash.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }
}

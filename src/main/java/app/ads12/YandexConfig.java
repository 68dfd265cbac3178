package app.ads12;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;
import app.ads6.AdSlotManager;
import app.ads7.NativeAdManager;

import com.yandex.mobile.ads.common.MobileAds;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;

/**
 * Starts the Yandex ads SDK once the ad SDKs' start is signalled, when ads are enabled and the
 * config names a Yandex interstitial, native placement or app-open slot. initialized turns true
 * when the SDK reports its start done; the Yandex loaders wait for it.
 */
public abstract class YandexConfig {
    public static boolean initialized;
    private static boolean initStarted;

    public static void onInitialized() {
        if (initStarted || !isYandexEnabled()) {
            return;
        }
        initStarted = true;
        MobileAds.initialize(ApplicationLoader.applicationContext, () -> initialized = true);
    }

    private static boolean isYandexEnabled() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config == null || !ConsentManager.getInstance().isAdsEnabled()) {
            return false;
        }
        if (config.getInterstitialConfig() != null && config.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit unit : config.getInterstitialConfig().getInterstitials()) {
                if (unit != null && unit.getAdType() == InterstitialManager.AdNetwork.Yandex.ordinal()) {
                    return true;
                }
            }
        }
        if (config.getNativeUnits() != null) {
            for (AdPlacement placement : config.getNativeUnits()) {
                if (placement != null && placement.getType() == NativeAdManager.PlacementType.YandexNative.ordinal()) {
                    return true;
                }
            }
        }
        if (config.getAppOpenConfig() != null && config.getAppOpenConfig().getAppOpens() != null) {
            for (AdUnitConfig unit : config.getAppOpenConfig().getAppOpens()) {
                if (unit != null && unit.getAdType() == AdSlotManager.AdNetwork.Yandex.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }
}

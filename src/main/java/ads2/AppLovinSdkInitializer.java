/*
 * Starts the AppLovin SDK at most once per process. It does so only when consent allows ads and
 * the stored in-app ad config names AppLovin for at least one interstitial, native or app-open
 * unit. initialize2() picks the SDK key, preferring the one in the config, then runs SDK setup on
 * a one-off background thread. The public sdkInitialized flag becomes true only in the SDK's
 * completion callback, and the ad classes in this package refuse to load until then.
 */
package ads2;

import android.text.TextUtils;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkInitializationConfiguration;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;
import app.ads6.AdSlotManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import app.ads7.NativeAdManager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.telegram.messenger.ApplicationLoader;
import java.util.List;

public abstract class AppLovinSdkInitializer {
    private static boolean initStarted;
    public static boolean sdkInitialized;
    private static String sdkKey;

    public static void initialize2() {
        // Later calls return here even while an earlier initialization is still running.
        if (!isAppLovinEnabled() || initStarted)
            return;

        sdkKey = "YOUR_APPLOVIN_SDK_KEY";
        AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // The config key replaces the default only when the network keys exist and the AppLovin
        // key is non-empty.
        if (adConfig != null && adConfig.getAdNetworkKeys() != null && !TextUtils.isEmpty(adConfig.getAdNetworkKeys().getApplovinAdkKey()))
            sdkKey = adConfig.getAdNetworkKeys().getApplovinAdkKey();

        // Set before the background work starts, so later calls return early without waiting for
        // initialization to finish.
        initStarted = true;
        ExecutorService executorService = Executors.newSingleThreadExecutor();
        executorService.execute(() -> {
            AppLovinSdkInitializationConfiguration configuration = AppLovinSdkInitializationConfiguration
                    .builder(sdkKey)
                    .setMediationProvider("max")
                    .build();
            AppLovinSdk.getInstance(ApplicationLoader.applicationContext).getSettings().setCreativeDebuggerEnabled(false);
            // Readiness is signalled only from this completion callback, so ad loads stay blocked
            // until the SDK reports it is done.
            AppLovinSdk.getInstance(ApplicationLoader.applicationContext).initialize(configuration, configuration1 -> sdkInitialized = true);
            // Shutting down from inside the task lets the single worker thread end once this task
            // returns.
            executorService.shutdown();
        });
    }

    public static boolean isAppLovinEnabled() {
        AdConfig4 adConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig == null || !ConsentManager.getInstance().isAdsEnabled())
            return false;

        // Each list is scanned for the first non-null entry whose stored type equals the AppLovin
        // enum ordinal. Matching depends on the declaration order of these enums, so reordering
        // them changes which config entries count.
        if (adConfig.getInterstitialConfig() != null && adConfig.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit unit : adConfig.getInterstitialConfig().getInterstitials()) {
                if (unit != null && unit.getAdType() == InterstitialManager.AdNetwork.AppLovin.ordinal())
                    return true;
            }
        }
        if (adConfig.getNativeUnits() != null) {
            for (AdPlacement placement : adConfig.getNativeUnits()) {
                if (placement != null && placement.getType() == NativeAdManager.PlacementType.AppLovinNative.ordinal())
                    return true;
            }
        }

        if (adConfig.getAppOpenConfig() != null && adConfig.getAppOpenConfig().getAppOpens() != null) {
            for (AdUnitConfig unitConfig : adConfig.getAppOpenConfig().getAppOpens()) {
                if (unitConfig != null && unitConfig.getAdType() == AdSlotManager.AdNetwork.AppLovin.ordinal())
                    return true;
            }
        }

        return false;
    }
}

/*
 * Static gatekeeper for the ad SDKs. initializeAdSdks runs the startup path at most once: it
 * checks that the stored config has an AdMob unit and that consent allows ads. It applies privacy
 * settings for the mediation partners and starts MobileAds initialization on a background thread.
 * The completion callback sets initialized, so initStarted and initialized together describe the
 * startup state that isAdsAllowed reads. The class also applies per-network mediation filters from
 * config and maps a response's adapter class name to a network.
 */
package app.ads7;

import android.app.Activity;
import android.text.TextUtils;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.applovin.sdk.AppLovinSdk;
import com.solrivia.ads.adapter.googleads.SolriviaGoogleAdsMediationAdapter;
import com.solrivia.mobile.InitParams;
import com.fyber.inneractive.sdk.external.InneractiveAdManager;
import com.google.ads.mediation.pangle.PangleMediationAdapter;
import com.google.android.libraries.ads.mobile.sdk.MobileAds;
import com.google.android.libraries.ads.mobile.sdk.common.ResponseInfo;
import com.google.android.libraries.ads.mobile.sdk.initialization.InitializationConfig;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.moloco.sdk.publisher.privacy.MolocoPrivacy;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.ads.VunglePrivacySettings;

import app.ads8.AdManager;
import app.ads6.AdSlotManager;
import ads4.InterstitialManager;
import app.ads5.AppOpenManager;
import app.ads5.ConsentManager;
import app.ads.mediation.FyberSdkInitializer;

import evvator.Vidofilm.Models.AdConfig3;
import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.Models.SourceInfo;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;

import java.util.List;

public abstract class AdSdkHelper {
    public enum AdNetwork {
        AdMob,
        MyTarget,
        Facebook,
        Pangle,
        Mintegral,
        InMobi,
        AppLovin,
        IronSource,
        Unity,
        DigitalTurbine,
        Moloco,
        PremiumAds,
        Liftoff,
        Solrivia
    }

    /**
     * Set only at the end of initializeAdSdks; initialized is set later, inside the MobileAds
     * completion callback.
     */
    private static boolean initStarted = false;
    private static boolean initialized = false;
    /**
     * Taken on the background thread just before MobileAds.initialize, so the logged duration
     * covers only the SDK's own initialization.
     */
    private static long initStartTime = 0;

    /**
     * Returns true once initialization has finished and false before it has started. In between,
     * it returns true only when a config exists and either has no init config or does not ask for
     * requests to wait until after initialization.
     */
    public static boolean isAdsAllowed() {
        if (AdSdkHelper.initialized) {
            return true;
        }

        if (!AdSdkHelper.initStarted) {
            return false;
        }

        AdConfig4 inAppAdConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        return inAppAdConfig != null && (inAppAdConfig.getInitConfig() == null || !inAppAdConfig.getInitConfig().isRequestAfterInitialization());
    }

    /**
     * A filter matches when its type is All or equals adType, and its source is "all" or the
     * network's enum name, ignoring case. Any matching filter blocks the network. For example, a
     * filter with type All and source "pangle" blocks Pangle for every ad type. With no config or
     * no filters, every network is allowed.
     */
    public static boolean isNetworkAllowed(AppOpenManager.AdType adType, AdSdkHelper.AdNetwork network) {
        AdConfig4 inAppAdConfig = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();

        if (inAppAdConfig != null && inAppAdConfig.getMediationFilters() != null) {
            for (SourceInfo info : inAppAdConfig.getMediationFilters()) {
                if (info.getType() == AppOpenManager.AdType.All.ordinal() || info.getType() == adType.ordinal()) {
                    if (info.getSource().equalsIgnoreCase("all") || info.getSource().equalsIgnoreCase(network.name())) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * The first substring match wins, so the order of the checks matters. For example,
     * "com.google.ads.mediation.pangle.PangleMediationAdapter" lowercases to a string containing
     * "pangle" and maps to Pangle. A null response, an empty adapter name, a name with no match or
     * a thrown exception all fall back to AdMob. MyTarget, Mintegral, InMobi, IronSource and
     * PremiumAds are never returned.
     */
    public static AdSdkHelper.AdNetwork getAdNetworkFromResponse(ResponseInfo responseInfo) {
        try {
            if (responseInfo != null && !TextUtils.isEmpty(responseInfo.getAdapterClassName())) {
                String lowerCase = responseInfo.getAdapterClassName().toLowerCase();

                if (lowerCase.contains("facebook")) {
                    return AdSdkHelper.AdNetwork.Facebook;
                }
                if (lowerCase.contains("pangle")) {
                    return AdSdkHelper.AdNetwork.Pangle;
                }
                if (lowerCase.contains("applovin")) {
                    return AdSdkHelper.AdNetwork.AppLovin;
                }
                if (lowerCase.contains("unity")) {
                    return AdSdkHelper.AdNetwork.Unity;
                }
                if (lowerCase.contains("fyber")) {
                    return AdSdkHelper.AdNetwork.DigitalTurbine;
                }
                if (lowerCase.contains("moloco")) {
                    return AdSdkHelper.AdNetwork.Moloco;
                }
                if (lowerCase.contains("vungle")) {
                    return AdSdkHelper.AdNetwork.Liftoff;
                }
                if (lowerCase.contains("solrivia")) {
                    return AdSdkHelper.AdNetwork.Solrivia;
                }
                if (lowerCase.contains("admob")) {
                    return AdSdkHelper.AdNetwork.AdMob;
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        return AdSdkHelper.AdNetwork.AdMob;
    }

    public static void initializeAdSdks(AppOpenManager.InitCallback callback, Activity activity) {
        // Only the first call gets past this check; initStarted is set at the end of this method.
        if (!AdSdkHelper.isAdMobEnabled() || AdSdkHelper.initStarted) {
            return;
        }

        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // Uses a built-in default app id whenever the config, its network keys or the AdMob id
        // itself is missing or empty.
        String appId = (config == null || config.getAdNetworkKeys() == null || TextUtils.isEmpty(config.getAdNetworkKeys().getAdmobAppId()))
                ? "ca-app-pub-0000000000000000~0000000000"
                : config.getAdNetworkKeys().getAdmobAppId();

        // These partner settings run on the calling thread before the initialization thread
        // starts. The settings from the MetaData block onward run after it has started.
        AppLovinPrivacySettings.setDoNotSell(true);
        AppLovinSdk.getInstance(ApplicationLoader.applicationContext).getSettings().setCreativeDebuggerEnabled(false);

        PangleMediationAdapter.setPAConsent(1);
        SolriviaGoogleAdsMediationAdapter.setInitParams(new InitParams("YOUR_SOLRIVIA_APP_KEY", null, null));

        new Thread(() -> {
            try {
                initStartTime = System.currentTimeMillis();
                // Prefers the activity as the context when one is given and falls back to the
                // application context.
                MobileAds.initialize(
                        activity == null ? ApplicationLoader.applicationContext : activity,
                        new InitializationConfig.Builder(appId).setNativeValidatorDisabled().build(),
                        status -> {
                            initialized = true;
                            long elapsed = System.currentTimeMillis() - initStartTime;
                            // Only durations between 1 ms and 10 minutes (600000 ms) are logged.
                            // For example, 1200 ms is logged, while 0 or a negative value caused
                            // by a clock change is dropped.
                            if (elapsed > 0 && elapsed < 600000) {
                                AppOpenManager.logInitEvent("AdMobInitializationDuration", elapsed);
                            }
                            // The callback runs after initialized is already true, so isAdsAllowed
                            // returns true inside it.
                            if (callback != null) {
                                callback.onInitializationComplete();
                            }
                        });
            } catch (Exception e) {
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }).start();

        MetaData metaData = new MetaData(ApplicationLoader.applicationContext);
        metaData.set("gdpr.consent", true);
        metaData.set("privacy.consent", true);
        metaData.commit();

        if (!FyberSdkInitializer.hasDTExchange()) {
            InneractiveAdManager.setUSPrivacyString("1YNN");
        }

        MolocoPrivacy.setPrivacy(new MolocoPrivacy.PrivacySettings(true, false, true));

        VunglePrivacySettings.setCCPAStatus(true);

        initStarted = true;
    }

    /**
     * Returns true as soon as any interstitial, native, app-open, rewarded or
     * rewarded-interstitial unit uses AdMob. Each list is compared against the AdMob ordinal of a
     * different manager's enum. Returns false when there is no config or consent disables ads.
     */
    public static boolean isAdMobEnabled() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config == null || !ConsentManager.getInstance().isAdsEnabled()) {
            return false;
        }

        if (config.getInterstitialConfig() != null && config.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit unit : config.getInterstitialConfig().getInterstitials()) {
                if (unit != null && unit.getAdType() == InterstitialManager.AdNetwork.AdMob.ordinal()) {
                    return true;
                }
            }
        }

        if (config.getNativeUnits() != null) {
            for (AdPlacement placement : config.getNativeUnits()) {
                // Native placements are tested by their placement type rather than by a network.
                // placement.getType() indexes PlacementType.values(), so an out-of-range type
                // throws.
                if (placement != null && NativeAdManager.isNativeType(NativeAdManager.PlacementType.values()[placement.getType()])) {
                    return true;
                }
            }
        }

        if (config.getAppOpenConfig() != null && config.getAppOpenConfig().getAppOpens() != null) {
            for (AdUnitConfig unitConfig : config.getAppOpenConfig().getAppOpens()) {
                if (unitConfig != null && unitConfig.getAdType() == AdSlotManager.AdNetwork.AdMob.ordinal()) {
                    return true;
                }
            }
        }

        if (config.getRewardedConfig() != null && config.getRewardedConfig().getRewardedItems() != null) {
            for (AdConfig3 adConfig : config.getRewardedConfig().getRewardedItems()) {
                if (adConfig != null && adConfig.getAdType() == AdManager.AdNetwork.AdMob.ordinal()) {
                    return true;
                }
            }
        }

        if (config.getRewardedConfig() != null && config.getRewardedConfig().getRewardedInterstitialItems() != null) {
            for (AdConfig3 adConfig : config.getRewardedConfig().getRewardedInterstitialItems()) {
                if (adConfig != null && adConfig.getAdType() == app.ads9.AdManager.AdNetwork.AdMob.ordinal()) {
                    return true;
                }
            }
        }

        return false;
    }
}

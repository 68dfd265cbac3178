/*
 * Bridges Google Mobile Ads mediation calls to the Solrivia SDK for one partner, fixed at
 * construction. Static state is shared by every instance: setInitParams must store the app key
 * before initialize, and initialize writes the partner's optimistic-load flag once the SDK reports
 * success. Each load call first pushes privacy settings into the SDK, then resolves a placement
 * key from the server parameters. It then destroys and replaces any earlier ad object held under
 * that key in a per-format map before starting the new load.
 */
package com.solrivia.ads.adapter.googleads;

import android.content.Context;
import android.util.Log;

import com.solrivia.mobile.SolriviaMobile;
import com.solrivia.mobile.InitFailure;
import com.solrivia.mobile.InitParams;
import com.solrivia.mobile.InitSuccess;
import com.solrivia.mobile.SdkPlugin;
import com.google.android.gms.ads.VersionInfo;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdConfiguration;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * Google Mobile Ads mediation adapter for Solrivia. The no-arg constructor binds it to AdMob, and
 * the protected constructor takes any other SdkPlugin, such as GAM.
 */
public class SolriviaGoogleAdsMediationAdapter extends Adapter {

    /**
     * Binds this instance to AdMob, which selects the AdMob flag name and the plugin passed to
     * setSdkPlugin and to each ad object.
     */
    public SolriviaGoogleAdsMediationAdapter() {
        this(SdkPlugin.ADMOB);
    }

    /**
     * Skips quietly with a warning until the SDK is initialized; otherwise reads the current
     * Google Ads request configuration and applies the app's own InitParams privacy params as the
     * overlay, or a null overlay if setInitParams was never called.
     */
    private static void applyGoogleAdsPrivacy() {
        if (!com.solrivia.mobile.SolriviaMobile.isInitialized()) {
            Log.w(SolriviaGoogleAdsMediationAdapter.class.getSimpleName(),
                    "Privacy update skipped: SolriviaMobile is not initialized.");
            return;
        }
        // Reads the volatile field once so the null check and the use see the same value.
        InitParams ip = initParams;
        com.solrivia.mobile.SolriviaMobile.setPrivacyParams(
                GoogleAdsPrivacyHelper.buildPrivacyParamsFromGoogleAds()
                        .withOverlay(ip != null ? ip.getPrivacyParams() : null));
    }

    /**
     * Taken from the SDK version, so getVersionInfo and getSDKVersionInfo report the same triple.
     */
    public static final String ADAPTER_VERSION = com.solrivia.mobile.SolriviaMobile.getVERSION();
    private static final String ERROR_SDK_INIT_FAILED = "Solrivia SDK initialization failed";

    private static final String TAG = SolriviaGoogleAdsMediationAdapter.class.getSimpleName();
    /**
     * Shared slot for configs with neither server parameter, so a second unkeyed load of the same
     * format replaces the first.
     */
    private static final String DEFAULT_KEY = "<default>";
    /** Flag names read via SolriviaMobile.getFlag to enable optimistic load per partner. */
    static final String FLAG_ADMOB_OPTIMISTIC_LOAD = "admob_optimistic_load";
    static final String FLAG_GAM_OPTIMISTIC_LOAD = "gam_optimistic_load";

    /**
     * Stay false until the getFlag callback in initialize writes them; loads started earlier run
     * non-optimistic.
     */
    private static volatile boolean admobOptimisticLoad = false;
    private static volatile boolean gamOptimisticLoad = false;

    private static volatile InitParams initParams;

    /**
     * One live ad object per placement key per format; entries are only removed when a new load
     * for the same key replaces them.
     */
    private final Map<String, SolriviaGoogleAdsAdapterBanner> bannerAdMap = new HashMap<>();
    private final Map<String, SolriviaGoogleAdsAdapterInterstitial> interstitialAdMap = new HashMap<>();
    private final Map<String, SolriviaGoogleAdsAdapterRewarded> rewardedAdMap = new HashMap<>();

    protected final SdkPlugin mediation;

    protected SolriviaGoogleAdsMediationAdapter(SdkPlugin mediation) {
        this.mediation = mediation;
    }

    // Extract placement_id or legacy parameter from ad configuration's server parameters
    private static String getPlacementKey(final MediationAdConfiguration adConfig) {
        String placementId = adConfig.getServerParameters().getString(GoogleAdsAdapterConstants.PLACEMENT_ID_KEY);
        // The legacy key is read only when placement_id is absent: parameter "abc" alone gives
        // "abc", and with both missing the key is DEFAULT_KEY.
        if (placementId == null) {
            placementId = adConfig.getServerParameters().getString(GoogleAdsAdapterConstants.PARAMETER_KEY);
        }
        return placementId != null ? placementId : DEFAULT_KEY;
    }

    /** Whether the given network has the optimistic-load flag enabled. */
    static boolean isOptimisticLoadEnabled(SdkPlugin mediation) {
        // Any plugin other than GAM, including AdMob, reads the AdMob flag.
        return mediation == SdkPlugin.GAM ? gamOptimisticLoad : admobOptimisticLoad;
    }

    // Set initialization parameters; must be called before mediation setup
    public static void setInitParams(InitParams params) {
        // The trimmed key is what gets stored, so " k1 " becomes "k1" and a whitespace-only key is
        // rejected.
        String key = params.getKey().trim();
        if (key.isEmpty()) {
            throw new IllegalArgumentException("App key is missing or empty. Provide it via InitParams(key, ...). You can find your app_key in your seller account at seller-portal.example.");
        }
        // Stores a fresh InitParams carrying the trimmed key with the caller's privacy params and
        // custom props.
        initParams = new InitParams(
                key,
                params.getPrivacyParams(),
                params.getCustomProps()
        );
    }

    // Return Solrivia SDK Version
    @Override
    public VersionInfo getSDKVersionInfo() {
        String[] versionString = SolriviaMobile.getVERSION().split("\\.");
        if (versionString.length >= 3) {
            int major = Integer.parseInt(versionString[0]);
            int minor = Integer.parseInt(versionString[1]);
            int micro = Integer.parseInt(versionString[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

    @Override
    public VersionInfo getVersionInfo() {
        String[] versionString = ADAPTER_VERSION.split("\\.");
        if (versionString.length >= 3) {
            int major = Integer.parseInt(versionString[0]);
            int minor = Integer.parseInt(versionString[1]);
            int micro = Integer.parseInt(versionString[2]);
            return new VersionInfo(major, minor, micro);
        }
        return new VersionInfo(0, 0, 0);
    }

    @Override
    public void initialize(Context context, InitializationCompleteCallback callback, List<MediationConfiguration> mediationConfigurations) {
        InitParams ip = initParams;
        // Fails initialization without touching the SDK when setInitParams has not run.
        if (ip == null) {
            String error = "InitParams are missing. Set them via SolriviaMediationAdapter.setInitParams(InitParams(...)) before mediation setup.";
            Log.w(SolriviaGoogleAdsMediationAdapter.class.getSimpleName(), error);
            callback.onInitializationFailed(error);
            return;
        }
        // The plugin is set before initialize so the SDK starts up knowing which partner hosts it.
        com.solrivia.mobile.SolriviaMobile.setSdkPlugin(mediation);
        com.solrivia.mobile.SolriviaMobile.initialize(context, ip, result -> {
            if (result instanceof InitSuccess) {
                String flag = mediation == SdkPlugin.GAM
                        ? FLAG_GAM_OPTIMISTIC_LOAD
                        : FLAG_ADMOB_OPTIMISTIC_LOAD;
                // Success is reported only after the flag value arrives, so loads that follow
                // initialization already see the partner's optimistic setting.
                com.solrivia.mobile.SolriviaMobile.getFlag(flag, value -> {
                    // A null or unrecognised flag value parses as false, keeping the
                    // non-optimistic default.
                    boolean on = OptimisticMediationLoad.isFlagEnabled(value);
                    if (mediation == SdkPlugin.GAM) {
                        gamOptimisticLoad = on;
                    } else {
                        admobOptimisticLoad = on;
                    }
                    Log.i(TAG, flag + "=" + on);
                    // Dispatched through UIThread so the callback runs on the main thread and a
                    // throw inside it is reported rather than propagated.
                    UIThread.runOnUiThread(callback::onInitializationSucceeded);
                    return Unit.INSTANCE;
                });
            } else {
                UIThread.runOnUiThread(() -> {
                    // Falls back to the generic message when the result is not an InitFailure or
                    // its error text is null.
                    String error = ERROR_SDK_INIT_FAILED;
                    if (result instanceof InitFailure) {
                        String initError = ((InitFailure) result).getError();
                        if (initError != null) error = initError;
                    }
                    callback.onInitializationFailed(error);
                });
            }
            // The SDK callback is a Kotlin function type, so the lambda must return Unit.
            return Unit.INSTANCE;
        });
    }

    // Load banner ad and send callback back to Google Mobile Ads
    @Override
    public void loadBannerAd(MediationBannerAdConfiguration adConfig, MediationAdLoadCallback<MediationBannerAd, MediationBannerAdCallback> callback) {
        // Privacy is re-read on every load, so Google Ads configuration changes made after
        // initialization reach the SDK.
        applyGoogleAdsPrivacy();
        String key = getPlacementKey(adConfig);
        SolriviaGoogleAdsAdapterBanner previous = bannerAdMap.get(key);
        // The earlier ad for this key is destroyed before being dropped from the map so it does
        // not linger once its slot is reused.
        if (previous != null) {
            previous.destroy();
            bannerAdMap.remove(key);
        }
        SolriviaGoogleAdsAdapterBanner bannerAd = new SolriviaGoogleAdsAdapterBanner(adConfig, callback, mediation);
        bannerAdMap.put(key, bannerAd);
        // The new ad is put in the map before load starts, so it already occupies the slot if
        // another load for the same key arrives.
        bannerAd.load();
    }

    // Load interstitial ad and send callback back to Google Mobile Ads
    @Override
    public void loadInterstitialAd(MediationInterstitialAdConfiguration adConfig, MediationAdLoadCallback<MediationInterstitialAd, MediationInterstitialAdCallback> callback) {
        // Same refresh, replace and load sequence as banners, kept in the interstitial map.
        applyGoogleAdsPrivacy();
        String key = getPlacementKey(adConfig);
        SolriviaGoogleAdsAdapterInterstitial previous = interstitialAdMap.get(key);
        if (previous != null) {
            previous.destroy();
            interstitialAdMap.remove(key);
        }
        SolriviaGoogleAdsAdapterInterstitial interstitialAd = new SolriviaGoogleAdsAdapterInterstitial(adConfig, callback, mediation);
        interstitialAdMap.put(key, interstitialAd);
        interstitialAd.load();
    }

    // Load rewarded ad and send callback back to Google Mobile Ads
    @Override
    public void loadRewardedAd(MediationRewardedAdConfiguration adConfig, MediationAdLoadCallback<MediationRewardedAd, MediationRewardedAdCallback> callback) {
        // Same refresh, replace and load sequence as banners, kept in the rewarded map.
        applyGoogleAdsPrivacy();
        String key = getPlacementKey(adConfig);
        SolriviaGoogleAdsAdapterRewarded previous = rewardedAdMap.get(key);
        if (previous != null) {
            previous.destroy();
            rewardedAdMap.remove(key);
        }
        SolriviaGoogleAdsAdapterRewarded rewardedAd = new SolriviaGoogleAdsAdapterRewarded(adConfig, callback, mediation);
        rewardedAdMap.put(key, rewardedAd);
        rewardedAd.load();
    }

}

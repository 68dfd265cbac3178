/*
 * Starts the two Fyber SDKs used by the ad adapters, each at most once per process, and only when
 * ads are enabled by consent and the stored in-app ad config lists a placement for that SDK. The
 * app id comes from the config's network keys when set, else a built-in default, and both SDKs
 * receive the same id. The has checks return false until consent is given, and a flag stays false
 * until its SDK starts. So init can be called again later to start an SDK that was skipped.
 */
package app.ads.mediation;

import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.fyber.inneractive.sdk.external.InneractiveAdManager;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;
import app.ads8.AdManager;

import evvator.Vidofilm.Models.AdConfig3;
import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;
import java.util.List;

public abstract class FyberSdkInitializer {
    /**
     * Public because InneractiveInterstitialAdapter refuses to load until it is true.
     */
    public static boolean inneractiveInitialized;
    private static boolean fairBidInitialized;

    public static void init() {
        String appId = "YOUR_FYBER_APP_ID";
        AdConfig4 adConfig4 = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig4 != null && adConfig4.getAdNetworkKeys() != null && !TextUtils.isEmpty(adConfig4.getAdNetworkKeys().getDtAppId())) {
            appId = adConfig4.getAdNetworkKeys().getDtAppId();
        }

        if (!TextUtils.isEmpty(appId)) {
            if (hasDTExchange() && !inneractiveInitialized) {
                InneractiveAdManager.initialize(ApplicationLoader.applicationContext, appId);
                // The privacy settings are applied right after initialize and before the flag is
                // set, so adapters that check the flag see them already in place. Consent is the
                // user's answer to the consent form, whose TCF string the form stores.
                InneractiveAdManager.setGdprConsent(ConsentManager.getInstance().isAdsEnabled());
                // A missing stored TCF string is passed on as an empty string.
                InneractiveAdManager.setGdprConsentString(PreferenceManager.getDefaultSharedPreferences(ApplicationLoader.applicationContext).getString("IABTCF_TCString", ""));
                InneractiveAdManager.setUSPrivacyString("1YNN");
                inneractiveInitialized = true;
            }
            if (hasDTFairBid() && !fairBidInitialized) {
                // Auto-requesting is turned off before start, so FairBid fetches ads only when an
                // adapter calls request.
                com.fyber.FairBid.configureForAppId(appId)
                        .disableAutoRequesting();
                com.fyber.FairBid.start(appId, ApplicationLoader.applicationContext);
                fairBidInitialized = true;
            }
        }
    }

    /**
     * True only if ads are enabled and at least one interstitial unit names DTExchange; rewarded
     * items are not checked, so a rewarded-only config never starts this SDK.
     */
    public static boolean hasDTExchange() {
        AdConfig4 adConfig4 = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig4 != null && ConsentManager.getInstance().isAdsEnabled() && adConfig4.getInterstitialConfig() != null && adConfig4.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit adUnit : adConfig4.getInterstitialConfig().getInterstitials()) {
                if (adUnit != null && adUnit.getAdType() == InterstitialManager.AdNetwork.DTExchange.ordinal()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Interstitial units are checked against InterstitialManager.AdNetwork and rewarded items
     * against AdManager.AdNetwork, two separate enums whose ordinals are compared independently; a
     * match in either list is enough.
     */
    public static boolean hasDTFairBid() {
        AdConfig4 adConfig4 = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (adConfig4 != null && ConsentManager.getInstance().isAdsEnabled()) {
            if (adConfig4.getInterstitialConfig() != null && adConfig4.getInterstitialConfig().getInterstitials() != null) {
                for (AdUnit adUnit : adConfig4.getInterstitialConfig().getInterstitials()) {
                    if (adUnit != null && adUnit.getAdType() == InterstitialManager.AdNetwork.DTFairBid.ordinal()) {
                        return true;
                    }
                }
            }

            if (adConfig4.getRewardedConfig() != null && adConfig4.getRewardedConfig().getRewardedItems() != null) {
                for (AdConfig3 adConfig3 : adConfig4.getRewardedConfig().getRewardedItems()) {
                    if (adConfig3 != null && adConfig3.getAdType() == AdManager.AdNetwork.DTFairBid.ordinal()) {
                        return true;
                    }
                }
            }
        }

        return false;
    }
}

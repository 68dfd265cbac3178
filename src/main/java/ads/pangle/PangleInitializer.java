/*
 * Starts the Pangle SDK at most once, and only when the stored in-app ad config assigns Pangle to
 * at least one interstitial, native placement or app-open unit and the consent manager reports ads
 * enabled. init reads the app id from the config's network keys, falling back to a fixed literal.
 * It then sets a static flag and hands the config to PAGSdk.init with the application context. A
 * failed SDK start clears the flag so a later init call tries again; after success the flag stays
 * set and further calls return early.
 */
package ads.pangle;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.PAGConfig;
import com.bytedance.sdk.openadsdk.api.init.PAGSdk;

import app.ads5.ConsentManager;

import app.ads6.AdSlotManager;

import app.ads7.NativeAdManager;

import ads4.InterstitialManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdPlacement;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.Models.AdUnitConfig;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;
import org.telegram.messenger.R;
import java.util.List;

public abstract class PangleInitializer {

    /**
     * Set before the asynchronous SDK start and reset only by the fail callback, so it stays true
     * while a start is pending and after it has succeeded.
     */
    private static boolean initStarted = false;

    public static void init() {
        if (!isPangleEnabled()) return;
        if (initStarted) return;

        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        String appId;
        if (config != null && config.getAdNetworkKeys() != null && !TextUtils.isEmpty(config.getAdNetworkKeys().getPangleAppId())) {
            appId = config.getAdNetworkKeys().getPangleAppId();
        } else {
            appId = "YOUR_PANGLE_APP_ID";
        }

        if (TextUtils.isEmpty(appId)) {
            return;
        }

        // Set before PAGSdk.init is called, so a second init made while the start is still pending
        // returns early.
        initStarted = true;

        PAGConfig pagConfig = new PAGConfig.Builder()
                .appId(appId)
                .appIcon(R.drawable.ic_launcher)
                .setPAConsent(1)
                .build();
        PAGSdk.init(ApplicationLoader.applicationContext, pagConfig, new PAGSdk.PAGInitCallback() {
            @Override
            public void success() {
            }

            @Override
            public void fail(final int code, final String message) {
                initStarted = false;
            }
        });
    }

    /**
     * Compares each unit's stored ad type with the ordinal of the Pangle entry in the owning
     * manager's enum, so reordering those enums changes which stored values count as Pangle. Null
     * lists and null entries are skipped, and the first match returns true.
     */
    private static boolean isPangleEnabled() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();

        if (config != null && ConsentManager.getInstance().isAdsEnabled()) {
            // check interstitials
            if (config.getInterstitialConfig() != null && config.getInterstitialConfig().getInterstitials() != null) {
                for (AdUnit au : config.getInterstitialConfig().getInterstitials()) {
                    if (au != null) {
                        if (au.getAdType() == InterstitialManager.AdNetwork.Pangle.ordinal()) {
                            return true;
                        }
                    }
                }
            }

            // check adplacements
            if (config.getNativeUnits() != null) {
                for (AdPlacement placement : config.getNativeUnits()) {
                    if (placement != null) {
                        if (placement.getType() == NativeAdManager.PlacementType.PangleNative.ordinal()) {
                            return true;
                        }
                    }
                }
            }

            // check ad slots
            if (config.getAppOpenConfig() != null && config.getAppOpenConfig().getAppOpens() != null) {
                for (AdUnitConfig c : config.getAppOpenConfig().getAppOpens()) {
                    if (c != null) {
                        if (c.getAdType() == AdSlotManager.AdNetwork.Pangle.ordinal()) {
                            return true;
                        }
                    }
                }
            }
        }

        return false;
    }

}

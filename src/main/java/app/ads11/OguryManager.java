/*
 * Starts the Ogury SDK and publishes success in the static started flag that OguryInterstitial
 * checks before loading. startOgury runs only when ConsentManager reports ads enabled and the
 * stored config lists an Ogury interstitial unit. The initializing flag blocks repeat calls while
 * a start is pending and after it succeeds, and a failed start clears it so a later call can
 * retry.
 */
package app.ads11;

import android.text.TextUtils;

import com.ogury.core.OguryError;
import com.ogury.sdk.Ogury;
import com.ogury.sdk.OguryOnStartListener;

import ads4.InterstitialManager;
import app.ads5.ConsentManager;

import evvator.Vidofilm.Models.AdConfig4;
import evvator.Vidofilm.Models.AdUnit;
import evvator.Vidofilm.SharedPreferencesManager;

import org.telegram.messenger.ApplicationLoader;

public abstract class OguryManager {
    public static boolean started = false;

    private static boolean initializing = false;

    public static void startOgury() {
        if (!isOguryEnabled() || initializing) {
            return;
        }

        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        // Falls back to the built-in asset key when the config has none
        String assetKey = (config != null && config.getAdNetworkKeys() != null && !TextUtils.isEmpty(config.getAdNetworkKeys().getOguryAssetKey())) ? config.getAdNetworkKeys().getOguryAssetKey() : "YOUR_OGURY_ASSET_KEY";

        if (TextUtils.isEmpty(assetKey)) {
            return;
        }
        // Set before Ogury.start so a call made before the listener fires returns early.
        initializing = true;
        Ogury.start(ApplicationLoader.applicationContext, assetKey, new OguryOnStartListener() {
            @Override
            public void onStarted() {
                started = true;
            }

            @Override
            public void onFailed(OguryError oguryError) {
                initializing = false;
            }
        });
    }

    private static boolean isOguryEnabled() {
        AdConfig4 config = SharedPreferencesManager.getDefaultInstance().getInAppAdConfig();
        if (config != null && ConsentManager.getInstance().isAdsEnabled() && config.getInterstitialConfig() != null && config.getInterstitialConfig().getInterstitials() != null) {
            for (AdUnit unit : config.getInterstitialConfig().getInterstitials()) {
                // Matches the stored int ad type against the enum ordinal, so reordering
                // InterstitialManager.AdNetwork would change which units count.
                if (unit != null && unit.getAdType() == InterstitialManager.AdNetwork.Ogury.ordinal()) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Stand-in for the messenger core's push entry: the core's push service hands the data map of each
 * push for one of the app's accounts here. The messenger's own pushes are not rebuilt; the app's
 * pushes are told apart by their "type" key: "support", "ad" (dialog, banner and chat ads in its
 * "data" list) and "fullscreen_ad" (full-screen ads in its "data" list).
 */
package org.telegram.messenger;

import app.sync.MessageSyncManager;

import org.telegram.VidofilmPackages.Ad.FullScreenAd.FullScreenAdManager;
import org.telegram.VidofilmPackages.Ad.NativeAd.AdDialogManager;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.Map;

public class PushReceiver {

    public static final String TYPE_SUPPORT = "support";
    public static final String TYPE_AD = "ad";
    public static final String TYPE_FULLSCREEN_AD = "fullscreen_ad";

    public static void onPush(int account, Map<String, String> data) {
        if (TYPE_SUPPORT.equals(data.get("type"))) {
            // the support service has new messages: the next sync fetches them, and it starts now
            SharedPreferencesManager.getInstance(account).setNotificationForceUpdate(true);
            MessageSyncManager.getInstance(account).fetchUpdates();
        } else if (TYPE_AD.equals(data.get("type"))) {
            AdDialogManager.getInstance(account).processAdsData(data, ApplicationLoader.applicationContext, false);
        } else if (TYPE_FULLSCREEN_AD.equals(data.get("type"))) {
            FullScreenAdManager.getInstance(account).parseAds(data, false);
        }
    }
}

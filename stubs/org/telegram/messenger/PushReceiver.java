/*
 * Stand-in for the messenger core's push entry: the core's push service hands the data map of each
 * push for one of the app's accounts here. The messenger's own pushes are not rebuilt; the app's
 * pushes are told apart by their "type" key.
 */
package org.telegram.messenger;

import app.sync.MessageSyncManager;

import evvator.Vidofilm.SharedPreferencesManager;

import java.util.Map;

public class PushReceiver {

    public static final String TYPE_SUPPORT = "support";

    public static void onPush(int account, Map<String, String> data) {
        if (TYPE_SUPPORT.equals(data.get("type"))) {
            // the support service has new messages: the next sync fetches them, and it starts now
            SharedPreferencesManager.getInstance(account).setNotificationForceUpdate(true);
            MessageSyncManager.getInstance(account).fetchUpdates();
        }
    }
}

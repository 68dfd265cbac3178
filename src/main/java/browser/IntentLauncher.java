package browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import org.telegram.messenger.FileLog;

/**
 * Opens links outside the app.
 */
public class IntentLauncher {

    /**
     * Opens the URL with whatever app views it (usually the browser). Nothing happens without an
     * activity, a URL or an app that can open it.
     */
    public static void openUrl(Activity activity, String url) {
        if (activity == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FileLog.e(e);
        }
    }
}

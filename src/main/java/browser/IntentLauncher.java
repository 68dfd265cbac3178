package browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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

    /** Told while a link is being opened: onShow when it starts, onDismiss(opened) when it is done. */
    public interface OpenCallback {
        void onShow();

        void onDismiss(boolean next);
    }

    /**
     * Opens the link with whatever app views it, telling the callback around it. The app has no
     * in-app browser or link preview, so allowInApp and tryPreview change nothing here.
     */
    public static void openUrl(Activity activity, Uri uri, boolean allowInApp, boolean tryPreview, OpenCallback callback) {
        if (callback != null) {
            callback.onShow();
        }
        boolean opened = false;
        if (activity != null && uri != null) {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                opened = true;
            } catch (ActivityNotFoundException e) {
                FileLog.e(e);
            }
        }
        if (callback != null) {
            callback.onDismiss(opened);
        }
    }

    /** Opens the text a QR code held as a link. */
    public static void openScannedLink(Activity activity, String text) {
        openUrl(activity, text == null ? null : text.trim());
    }

    /**
     * Opens a catalog link with whatever app views it; from a context that is no activity the
     * viewer starts in a new task.
     */
    public static void openLink(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FileLog.e(e);
        }
    }

    /**
     * The launch intent of an installed app, with the ad link as its data; null when the app is not
     * installed.
     */
    public static Intent getLaunchIntent(String packageName, String url) {
        Intent intent = org.telegram.messenger.ApplicationLoader.applicationContext.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return null;
        }
        if (!TextUtils.isEmpty(url)) {
            intent.setData(Uri.parse(url));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /** A live stream's page link, opened like any other link. */
    public static void openLiveLink(Context context, String url) {
        openLink(context, url);
    }

    /**
     * Hands a theme link to this app's own launcher, which previews the theme, or applies it when
     * apply is set.
     */
    public static void openTheme(Activity activity, String link, boolean apply, long themeId) {
        if (activity == null || TextUtils.isEmpty(link)) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            intent.setPackage(activity.getPackageName());
            intent.putExtra("apply", apply);
            intent.putExtra("theme_id", themeId);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            FileLog.e(e);
        }
    }
}

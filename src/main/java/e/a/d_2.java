package e.a;

import android.util.Log;

import evvator.Vidofilm.AppLog;

/**
 * The app's log under its obfuscated name: a is a debug line, b an error.
 */
public final class d_2 {

    public static void a(String tag, String message) {
        AppLog.debug(tag, message);
    }

    public static void b(String tag, String message) {
        Log.e(tag, message);
    }
}

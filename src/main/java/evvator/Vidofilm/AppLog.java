package evvator.Vidofilm;

import android.util.Log;

/**
 * The app's log lines, under the caller's tag.
 */
public final class AppLog {

    public static void debug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void warning(String tag, String message) {
        Log.w(tag, message);
    }
}

package app.logging;

import android.util.Log;

public abstract class Logger {
    private static final String TAG = "Logger";

    /**
     * Formats the message with String.format and writes it to logcat.
     */
    public static void log(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }
}

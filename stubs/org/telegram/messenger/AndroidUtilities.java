/*
 * Stand-in for the messenger core's AndroidUtilities: the helpers the app's code calls.
 */
package org.telegram.messenger;

import android.os.Handler;
import android.os.Looper;

public class AndroidUtilities {

    private static final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static float density() {
        return ApplicationLoader.applicationContext.getResources().getDisplayMetrics().density;
    }

    public static int dp(float value) {
        if (value == 0) {
            return 0;
        }
        return (int) Math.ceil(density() * value);
    }

    public static void runOnUIThread(Runnable runnable) {
        runOnUIThread(runnable, 0);
    }

    public static void runOnUIThread(Runnable runnable, long delay) {
        if (delay == 0 && Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            uiHandler.postDelayed(runnable, delay);
        }
    }

    public static void cancelRunOnUIThread(Runnable runnable) {
        uiHandler.removeCallbacks(runnable);
    }
}

/*
 * Stand-in for Firebase Crashlytics (a crash-reporting service, not rebuilt): reports go to the log.
 */
package com.google.firebase.crashlytics;

import android.util.Log;

public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void recordException(Throwable throwable) {
        Log.e("Crashlytics", "recorded", throwable);
    }

    public void log(String message) {
        Log.i("Crashlytics", message);
    }
}

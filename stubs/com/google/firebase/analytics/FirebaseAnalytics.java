/*
 * Stand-in for Firebase Analytics (a reporting service, not rebuilt): logged events are kept in memory and
 * go to the log.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {

    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    /** The events logged so far, as name and parameters. */
    public final List<Object[]> events = new ArrayList<>();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    public synchronized void logEvent(String name, Bundle params) {
        events.add(new Object[]{name, params});
        Log.i("Analytics", name + (params != null ? " " + params : ""));
    }
}

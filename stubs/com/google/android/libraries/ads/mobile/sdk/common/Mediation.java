/* Stand-in for the Google Mobile Ads SDK (next generation; an ad service, not rebuilt): its mediation, which the
 * SDK's server sets per ad unit: an ad unit with a mediation group is loaded by that group's adapter (started by
 * MobileAds.initialize, classic mediation API) with the group's server parameters; other units get the blank ad. The
 * adapters get the activity on screen, which the SDK tracks from its start. */
package com.google.android.libraries.ads.mobile.sdk.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Mediation {
    private static final Map<String, Group> groups = new ConcurrentHashMap<>();
    private static volatile Context context;
    private static volatile WeakReference<Activity> onScreen;
    private static Application tracked;

    private Mediation() {
    }

    /** The mediation group of [adUnitId]: the adapter class that serves it and the unit's server parameters. */
    public static void setGroup(String adUnitId, String adapterClassName, Bundle serverParameters) {
        groups.put(adUnitId, new Group(adapterClassName, serverParameters));
    }

    /** The SDK's start context: from then on the SDK tracks the activity on screen (the last resumed one until destroyed). */
    public static synchronized void setContext(Context startContext) {
        context = startContext.getApplicationContext();
        onScreen = startContext instanceof Activity ? new WeakReference<>((Activity) startContext) : null;
        if (context instanceof Application && context != tracked) {
            tracked = (Application) context;
            tracked.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                public void onActivityResumed(Activity activity) {
                    onScreen = new WeakReference<>(activity);
                }

                public void onActivityDestroyed(Activity activity) {
                    if (onScreen != null && onScreen.get() == activity) onScreen = null;
                }

                public void onActivityCreated(Activity activity, Bundle state) {
                }

                public void onActivityStarted(Activity activity) {
                }

                public void onActivityPaused(Activity activity) {
                }

                public void onActivityStopped(Activity activity) {
                }

                public void onActivitySaveInstanceState(Activity activity, Bundle state) {
                }
            });
        }
    }

    /** What the adapters' loads get: the activity on screen, else the application. */
    public static Context getContext() {
        WeakReference<Activity> activity = onScreen;
        return activity != null && activity.get() != null ? activity.get() : context;
    }

    /** The group serving [adUnitId] once its adapter has been started, else null (the SDK's own ad). */
    public static Group groupFor(String adUnitId) {
        Group group = adUnitId == null ? null : groups.get(adUnitId);
        return group != null && group.adapter() != null ? group : null;
    }

    public static LoadAdError loadError(AdError error) {
        return new LoadAdError(LoadAdError.ErrorCode.NO_FILL, error.getDomain() + " " + error.getCode() + ": " + error.getMessage());
    }

    public static final class Group {
        public final String adapterClassName;
        public final Bundle serverParameters;

        Group(String adapterClassName, Bundle serverParameters) {
            this.adapterClassName = adapterClassName;
            this.serverParameters = serverParameters;
        }

        public Adapter adapter() {
            return com.google.android.gms.ads.MobileAds.getAdapter(adapterClassName);
        }
    }
}

package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import core.TestSettings;

/**
 * The EvlaZo client's process-wide state: the application context, the main-thread handler, the
 * advertising id provider and the test settings. init runs once, from the SDK start or from the
 * first banner container.
 */
public class AppContext {
    public static Context context;
    /** The application context, for resource lookups. */
    public static Context instance;
    public static Handler handler;
    public static AdIdProvider adIdProvider;
    public static TestSettings settings = new TestSettings();
    public static TestSettings testSettings = settings;
    public static boolean initialized;

    /**
     * A null provider or null settings keep the current ones.
     */
    public static synchronized void init(Context ctx, AdIdProvider provider, TestSettings testMode) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        instance = context;
        handler = new Handler(Looper.getMainLooper());
        if (provider != null) {
            adIdProvider = provider;
        }
        if (testMode != null) {
            settings = testSettings = testMode;
        }
        initialized = true;
    }
}

package com.solrivia.ads.adapter.googleads;

import android.os.Handler;
import android.os.Looper;

import com.solrivia.mobile.SolriviaMobile;
import com.solrivia.mobile.logger.LogSource;

import java.util.HashMap;
import java.util.Map;

/**
 * Runs work on Android's main thread.
 *
 * Google Ads callbacks are dispatched via these helpers.
 */
public class UIThread {

    /**
     * Crash shield for every callback dispatched through this class. Each
     * runnable is wrapped so a throw is reported as an "adapter-callback-failed"
     * event and swallowed instead of killing the process. Both dispatch
     * helpers ( {@link #runOnUiThread} and {@link #runOnUiThreadAsync} )
     * always pass a runnable through this guard.
     */
    static Runnable guard(final Runnable task) {
        return () -> {
            // Catches Throwable, Errors included, so nothing escapes a dispatched callback.
            try {
                task.run();
            } catch (final Throwable throwable) {
                // The reporting itself is also wrapped, so a failing sendEvent cannot throw out of
                // the shield.
                try {
                    final Map<String, String> details = new HashMap<>();
                    details.put("adapter", "googleads");
                    details.put("error", throwable.toString());
                    final StackTraceElement[] stack = throwable.getStackTrace();
                    // A throwable may carry an empty stack trace, and "at" is then omitted.
                    if (stack.length > 0) {
                        details.put("at", stack[0].toString());
                    }
                    SolriviaMobile.sendEvent("adapter-callback-failed", details, LogSource.KOTLIN);
                } catch (final Throwable ignored) { }
            }
        };
    }

    // Main-thread Handler, created lazily on first dispatch.
    private static Handler handler;

    /**
     * Synchronized so that concurrent first dispatches still create a single Handler.
     */
    private static synchronized Handler mainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    // Run immediately if already on the main thread, otherwise post to the main
    // Handler. The runnable is wrapped by guard(...) in both cases.
    public static void runOnUiThread(Runnable task) {
        final Runnable guarded = guard(task);
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            // Runs synchronously on the main thread, so the task finishes before runOnUiThread
            // returns.
            guarded.run();
        } else {
            mainHandler().post(guarded);
        }
    }

    // Always post to the main Handler, even when already on the main thread.
    // Still shielded by guard(...).
    public static void runOnUiThreadAsync(Runnable task) {
        // Defers the task to a later main-loop pass even when called on the main thread.
        mainHandler().post(guard(task));
    }
}

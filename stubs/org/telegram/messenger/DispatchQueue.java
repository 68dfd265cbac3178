/*
 * Stand-in for the messenger core's DispatchQueue: a named background thread that runs posted
 * runnables in order.
 */
package org.telegram.messenger;

import android.os.Handler;
import android.os.HandlerThread;

public class DispatchQueue {

    private final Handler handler;

    public DispatchQueue(String threadName) {
        HandlerThread thread = new HandlerThread(threadName);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    public boolean postRunnable(Runnable runnable) {
        return handler.post(runnable);
    }

    public boolean postRunnable(Runnable runnable, long delay) {
        return handler.postDelayed(runnable, delay);
    }

    public void cancelRunnable(Runnable runnable) {
        handler.removeCallbacks(runnable);
    }
}

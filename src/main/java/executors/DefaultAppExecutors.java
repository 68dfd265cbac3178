/*
 * Implements AppExecutors with a main-looper Handler for main-thread work and a SerialExecutorImpl
 * wrapped around the supplied executor for background work.
 */
package executors;

import android.os.Handler;
import android.os.Looper;

import taskqueue.SerialExecutorImpl;

import java.util.concurrent.Executor;

public class DefaultAppExecutors implements AppExecutors {

    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor mainExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            // Posting queues the task behind anything already pending on the main looper, even
            // when called from the main thread.
            mainHandler.post(command);
        }
    };

    private final SerialExecutorImpl backgroundExecutor;

    public DefaultAppExecutors(Executor backgroundExecutor) {
        this.backgroundExecutor = new SerialExecutorImpl(backgroundExecutor);
    }

    @Override
    public Executor getMainExecutor() {
        return mainExecutor;
    }

    @Override
    public SerialExecutorImpl getBackgroundExecutor() {
        return backgroundExecutor;
    }
}

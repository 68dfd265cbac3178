package app.vod;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the messaging client's work one task at a time, in order, on its own thread between start
 * and stop. Tasks given before start or after stop are dropped.
 */
class SerialExecutor implements executors.SerialExecutor {
    private ExecutorService executor;

    synchronized void start() {
        if (executor == null) {
            executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "VODMessaging"));
        }
    }

    /**
     * Tasks already given still run; nothing new is taken.
     */
    synchronized void stop() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }

    @Override
    public synchronized void execute(Runnable command) {
        if (executor != null) {
            executor.execute(command);
        }
    }
}

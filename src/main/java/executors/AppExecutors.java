/*
 * Pairs a main-thread executor with a serial background executor; executeOnBackground forwards to
 * the latter.
 */
package executors;

import java.util.concurrent.Executor;

public interface AppExecutors {

    Executor getMainExecutor();

    default void executeOnBackground(Runnable command) {
        getBackgroundExecutor().execute(command);
    }

    SerialExecutor getBackgroundExecutor();

}

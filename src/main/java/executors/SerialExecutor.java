package executors;

import java.util.concurrent.Executor;

/**
 * An executor that runs its commands one at a time, in the order they were submitted.
 */
public interface SerialExecutor extends Executor {
}

package net.alvotec;

import coroutine.ContextElementBase;
import coroutine.ExecutionContext;
import tasks.ErrorHandler;
import tasks.Supervisors;
import tasks.TaskHandle;

public abstract class ContextFactory {
    public static final ExecutionContext createContext(TaskHandle handler) {
        // error handler that silently swallows every exception
        final class ExceptionHandler extends ContextElementBase implements ErrorHandler {
            public ExceptionHandler(ErrorHandler.HandlerKey key) {
                super(key);
            }

            @Override
            public void handleException(ExecutionContext context, Throwable exception) {
            }
        }
        // The handler sits beside the supervisor, so any error reaching it is dropped without
        // logging.
        return Supervisors.create(handler).plus(new ExceptionHandler(ErrorHandler.KEY));
    }

    /**
     * Bit 1 of mask marks handler as omitted and replaces it with null, and unused is ignored.
     * Mask 1 builds from null even when a handler is given.
     */
    public static ExecutionContext createContextDefault(TaskHandle handler, int mask, Object unused) {
        final TaskHandle handler1;
        if ((mask & 1) != 0){
            handler1 = null;
        }else {
            handler1 = handler;
        }
        return createContext(handler1);
    }
}

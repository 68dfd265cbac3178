/*
 * Builds coroutine contexts that pair a SupervisorJob, so child failures do not cancel their
 * siblings, with an exception handler that ignores every error. createContextDefault follows
 * Kotlin's default-argument convention and replaces the parent job with null when bit 1 of mask is
 * set.
 */
package net.alvotec;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.Job;

public abstract class ContextFactory {
    public static final CoroutineContext createContext(Job handler) {
        // error handler that silently swallows every exception
        final class ExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
            public ExceptionHandler(CoroutineExceptionHandler.Key key) {
                super(key);
            }

            @Override
            public void handleException(CoroutineContext context, Throwable exception) {
            }
        }
        return SupervisorKt.SupervisorJob(handler).plus(new ExceptionHandler(CoroutineExceptionHandler.Key));
    }

    /**
     * When bit 1 is set, for example mask 1, the handler argument counts as omitted and the
     * supervisor is created without a parent; the last argument is ignored.
     */
    public static CoroutineContext createContextDefault(Job handler, int mask, Object unused) {
        final Job handler1;
        if ((mask & 1) != 0){
            handler1 = null;
        }else {
            handler1 = handler;
        }
        return createContext(handler1);
    }
}

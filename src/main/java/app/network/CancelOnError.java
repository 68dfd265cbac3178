/*
 * Wraps a coroutine Job as a one-argument callback. A null throwable is ignored; any other cancels
 * the job with a new CancellationException that carries only the throwable's message, not the
 * throwable itself.
 */
package app.network;

import kotlin.Unit;
import kotlinx.coroutines.Job;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

public final class CancelOnError implements Function1 {
    final Job job;

    public CancelOnError(Job job2) {
        this.job = job2;
    }

    public final void cancel(Throwable th) {
        if (th == null) {
            return;
        }
        this.job.cancel(new CancellationException(th.getMessage()));
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        cancel((Throwable) obj);
        return Unit.INSTANCE;
    }
}

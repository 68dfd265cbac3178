package app.network;

import app.common.VoidResult;
import app.coroutines.CancellableJob;

import java.util.concurrent.CancellationException;

import kotlin.jvm.functions.Function1;

/**
 * Cancels the job only when it is invoked with a throwable.
 */
public final class CancelOnError implements Function1 {
    final CancellableJob job;

    public CancelOnError(CancellableJob job2) {
        this.job = job2;
    }

    public final void cancel(Throwable th) {
        // A null argument leaves the job running.
        if (th == null) {
            return;
        }
        // Only the message is carried over; the original throwable is not attached as a cause.
        this.job.cancel(new CancellationException(th.getMessage()));
    }

    @Override // kotlin.jvm.functions.Function1
    public Object invoke(Object obj) {
        cancel((Throwable) obj);
        return VoidResult.INSTANCE;
    }
}

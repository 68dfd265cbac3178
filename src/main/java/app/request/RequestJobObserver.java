/*
 * Cancels a coroutine Job when its Lifecycle is destroyed: start registers this observer, finish
 * unregisters it, and onDestroy calls dispose.
 */
package app.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import kotlinx.coroutines.Job;

public final class RequestJobObserver extends AdClickCallback {
    private final Lifecycle lifecycle;
    private final Job job;

    public RequestJobObserver(Lifecycle lifecycle2, Job job2) {
        super(null);
        this.lifecycle = lifecycle2;
        this.job = job2;
    }

    @Override // app.request.AdClickCallback
    public void finish() {
        this.lifecycle.removeObserver(this);
    }

    @Override // app.request.AdClickCallback
    public void start() {
        // On GlobalLifecycle, adding replays create, start and resume at once and onDestroy never
        // arrives, so the job is not cancelled through the lifecycle.
        this.lifecycle.addObserver(this);
    }

    public void dispose() {
        // A null cause cancels the job with the default CancellationException.
        this.job.cancel(null);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        dispose();
    }
}

package app.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import app.coroutines.CancellableJob;

/**
 * Ties a job to a lifecycle: when the lifecycle is destroyed, the job is cancelled.
 */
public final class RequestJobObserver extends AdClickCallback {
    private final Lifecycle lifecycle;
    private final CancellableJob job;

    public RequestJobObserver(Lifecycle lifecycle2, CancellableJob job2) {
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
        this.lifecycle.addObserver(this);
    }

    public void dispose() {
        // The mask 1 leaves the cause argument at its default value.
        CancellableJob.Defaults.cancel(this.job, null, 1, null);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        dispose();
    }
}

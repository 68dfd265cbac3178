/*
 * Binds a request to a view target and a Lifecycle. start registers this delegate, and a
 * lifecycle-aware target, with the lifecycle and attaches the delegate to the view's request
 * manager. execute enqueues the request on imageLoader, and dispose cancels the job and
 * unregisters both observers. A lifecycle destroy goes through the request manager's dispose
 * rather than calling this directly.
 */
package app.request;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import app.coroutines.CancellableJob;
import app.loader.RequestExecutor;
import app.target.ViewTarget;
import app.util.LifecycleUtils;
import app.util.ViewUtils;

import java.util.concurrent.CancellationException;

public final class ViewRequestDelegate extends AdClickCallback {
    private final RequestExecutor imageLoader;
    private final LoadRequest request;
    private final ViewTarget target;
    private final Lifecycle lifecycle;
    private final CancellableJob job;

    public ViewRequestDelegate(RequestExecutor imageLoader2, LoadRequest request2, ViewTarget target2, Lifecycle lifecycle2, CancellableJob job2) {
        super(null);
        this.imageLoader = imageLoader2;
        this.request = request2;
        this.target = target2;
        this.lifecycle = lifecycle2;
        this.job = job2;
    }

    @Override // app.request.AdClickCallback
    public void checkActive() {
        // An unattached view fails the request with CancellationException; the delegate is
        // registered with the view's request manager before throwing, so it stays reachable from
        // the view.
        if (!this.target.getView().isAttachedToWindow()) {
            ViewUtils.requestManagerOf(this.target.getView()).setDelegate(this);
            throw new CancellationException("'ViewTarget.view' must be attached to a window.");
        }
    }

    @Override // app.request.AdClickCallback
    public void start() {
        this.lifecycle.addObserver(this);
        ViewTarget viewTarget = this.target;
        if (viewTarget instanceof LifecycleObserver) {
            // The target is registered only when it is itself a LifecycleObserver; dispose removes
            // it under the same check.
            LifecycleUtils.removeAndAddObserver(this.lifecycle, (LifecycleObserver) viewTarget);
        }
        ViewUtils.requestManagerOf(this.target.getView()).setDelegate(this);
    }

    public void dispose() {
        // Cancels first, then unregisters the target before this delegate.
        CancellableJob.Defaults.cancel(this.job, null, 1, null);
        ViewTarget viewTarget = this.target;
        if (viewTarget instanceof LifecycleObserver) {
            this.lifecycle.removeObserver((LifecycleObserver) viewTarget);
        }
        this.lifecycle.removeObserver(this);
    }

    public final void execute() {
        this.imageLoader.enqueue(this.request);
    }

    @Override // androidx.lifecycle.DefaultLifecycleObserver
    public void onDestroy(LifecycleOwner owner) {
        ViewUtils.requestManagerOf(this.target.getView()).dispose();
    }
}

package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;

/**
 * Ties a running request to a lifecycle. start() registers it, checkActive() may cancel the request
 * when it can no longer be shown, and finish() unregisters it; each does nothing unless a subclass
 * says otherwise.
 */
public abstract class AdClickCallback implements DefaultLifecycleObserver {

    /**
     * The argument is not used; subclasses pass null.
     */
    protected AdClickCallback(Object unused) {
    }

    public void checkActive() {
    }

    public void start() {
    }

    public void finish() {
    }
}

/*
 * Singleton Lifecycle that reports RESUMED forever and keeps no observers. Adding an observer
 * replays onCreate, onStart and onResume in that order, passing an owner whose lifecycle is this
 * same instance. Observers that do not implement DefaultLifecycleObserver are rejected with
 * IllegalArgumentException.
 */
package app.request;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class GlobalLifecycle extends Lifecycle {
    public static final GlobalLifecycle instance = new GlobalLifecycle();
    /**
     * Owner handed to observers; its lifecycle resolves to this singleton.
     */
    private static final LifecycleOwner owner = () -> getInstance();

    private GlobalLifecycle() {
    }

    private static Lifecycle getInstance() {
        return instance;
    }

    // This lifecycle is always resumed, so a new observer is driven through all start events at once.
    @Override // androidx.lifecycle.Lifecycle
    public void addObserver(LifecycleObserver observer) {
        if (observer instanceof DefaultLifecycleObserver) {
            LifecycleOwner rVar = owner;
            ((DefaultLifecycleObserver) observer).onCreate(rVar);
            ((DefaultLifecycleObserver) observer).onStart(rVar);
            ((DefaultLifecycleObserver) observer).onResume(rVar);
            return;
        }
        throw new IllegalArgumentException((observer + " must implement androidx.lifecycle.DefaultLifecycleObserver.").toString());
    }

    @Override // androidx.lifecycle.Lifecycle
    public Lifecycle.State getCurrentState() {
        return Lifecycle.State.RESUMED;
    }

    /**
     * There is nothing to remove, because addObserver never stores observers, and no stop or
     * destroy events are ever sent.
     */
    @Override // androidx.lifecycle.Lifecycle
    public void removeObserver(LifecycleObserver observer) {
    }

    public String toString() {
        return "coil.request.GlobalLifecycle";
    }
}

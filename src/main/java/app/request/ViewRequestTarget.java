package app.request;

import app.coroutines.DeferredValue;

import android.view.View;

public final class ViewRequestTarget implements BaseAdConfig {
    private final View view;
    /**
     * Volatile so that a result replaced on one thread is visible to other threads.
     */
    private volatile DeferredValue result;

    public ViewRequestTarget(View view2, DeferredValue result2) {
        this.view = view2;
        this.result = result2;
    }

    public void setResult(DeferredValue result2) {
        this.result = result2;
    }
}

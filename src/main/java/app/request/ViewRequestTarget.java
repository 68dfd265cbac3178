/*
 * Pairs a view with its pending Deferred result; setResult replaces it, and volatile makes the new
 * value visible to other threads at once.
 */
package app.request;

import kotlinx.coroutines.Deferred;

import android.view.View;

public final class ViewRequestTarget implements BaseAdConfig {
    private final View view;
    private volatile Deferred result;

    public ViewRequestTarget(View view2, Deferred result2) {
        this.view = view2;
        this.result = result2;
    }

    public void setResult(Deferred result2) {
        this.result = result2;
    }
}

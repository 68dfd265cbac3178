package app.request;

import app.coroutines.DeferredValue;

/**
 * Holds a deferred result that is fixed at construction.
 */
public final class RequestResult implements BaseAdConfig {
    private final DeferredValue result;

    public RequestResult(DeferredValue result2) {
        this.result = result2;
    }
}

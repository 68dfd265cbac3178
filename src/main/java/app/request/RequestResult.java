/*
 * Holds a coroutine Deferred result, set once in the constructor and never replaced.
 */
package app.request;

import kotlinx.coroutines.Deferred;

public final class RequestResult implements BaseAdConfig {
    private final Deferred result;

    public RequestResult(Deferred result2) {
        this.result = result2;
    }
}

/*
 * Holds a coroutine dispatcher, a proxy and a request limit defaulting to 4; only the dispatcher
 * and proxy have getters.
 */
package app.network;

import kotlinx.coroutines.CoroutineDispatcher;

import java.net.Proxy;

public abstract class ConnectionConfig {
    private CoroutineDispatcher dispatcher;
    private int maxRequests = 4;
    private Proxy proxy;

    public final CoroutineDispatcher getDispatcher() {
        return this.dispatcher;
    }

    public final Proxy getProxy() {
        return this.proxy;
    }
}

package app.network;

import app.coroutines.Dispatcher;

import java.net.Proxy;

public abstract class ConnectionConfig {
    private Dispatcher dispatcher;
    /**
     * Defaults to 4; the dispatcher and proxy stay null unless set.
     */
    private int maxRequests = 4;
    private Proxy proxy;

    public final Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    public final Proxy getProxy() {
        return this.proxy;
    }
}

package app.network;

import app.coroutines.Dispatcher;
import app.coroutines.DispatcherPool;

public abstract class DispatcherProvider {
    /**
     * Every caller shares the background dispatcher pool; nothing is created per call.
     */
    public static final Dispatcher getDispatcher() {
        return DispatcherPool.background();
    }
}

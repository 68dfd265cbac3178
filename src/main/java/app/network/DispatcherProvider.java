/*
 * Returns the shared Dispatchers.IO pool, meant for blocking work such as network calls.
 */
package app.network;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public abstract class DispatcherProvider {
    public static final CoroutineDispatcher getDispatcher() {
        return Dispatchers.getIO();
    }
}

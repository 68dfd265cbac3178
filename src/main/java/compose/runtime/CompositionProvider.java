/*
 * Creates one empty context from LocalMaps when the class is initialized and returns that same
 * instance on every call.
 */
package compose.runtime;

import maps.LocalMaps;

public abstract class CompositionProvider {
    private static final CompositionContext defaultContext = LocalMaps.empty();

    public static final CompositionContext getDefaultContext() {
        return defaultContext;
    }
}

/*
 * Treats a composition context as an immutable map, with its own builder type that produces a
 * CompositionContext.
 */
package compose.runtime;

import immutable.ImmutableMap;

public interface CompositionContext extends ImmutableMap {

    interface Builder extends ImmutableMap.Builder {
        CompositionContext build();
    }

    Builder builder();
}

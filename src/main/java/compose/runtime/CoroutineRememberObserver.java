/*
 * Ties a task scope's life to a composition. When the remembered object is abandoned or forgotten,
 * the scope is cancelled with a new LeftCompositionCancellation; being remembered does nothing.
 */
package compose.runtime;

import scopes.TaskScope;
import scopes.TaskScopes;

public final class CoroutineRememberObserver implements RememberCallbacks {
    private final TaskScope scope;

    public CoroutineRememberObserver(TaskScope scope) {
        this.scope = scope;
    }

    public final TaskScope getScope() {
        return scope;
    }

    @Override
    public void onAbandoned() {
        TaskScopes.cancel(scope, new LeftCompositionCancellation());
    }

    @Override
    public void onForgotten() {
        TaskScopes.cancel(scope, new LeftCompositionCancellation());
    }

    @Override
    public void onRemembered() {}
}

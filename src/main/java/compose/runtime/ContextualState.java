/*
 * Pairs a mutable value with an execution context, so one object can serve as both a state holder
 * and a scope. Reads and writes go straight to the wrapped state without caching. A change made
 * through this wrapper or through the original is therefore seen through both.
 */
package compose.runtime;

import coroutines.ExecutionContext;

final class ContextualState implements StateCoroutineScope, MutableValue {
    private final ExecutionContext coroutineContext;
    private final MutableValue state;

    public ContextualState(
            MutableValue state,
            ExecutionContext coroutineContext
    ) {
        this.coroutineContext = coroutineContext;
        this.state = state;
    }

    @Override
    public ExecutionContext getCoroutineContext() {
        return coroutineContext;
    }

    @Override
    public Object getValue() {
        return state.getValue();
    }

    @Override
    public void setValue(Object value) {
        state.setValue(value);
    }
}

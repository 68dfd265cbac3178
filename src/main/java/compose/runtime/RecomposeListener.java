/*
 * Receives notice when a value changes and when a scope is updated or removed; updates return an
 * InvalidationResult.
 */
package compose.runtime;

public interface RecomposeListener {
    void onValueChanged(Object value);
    InvalidationResult onScopeUpdate(ScopeRecord scope, Object value);
    void onScopeRemoved(ScopeRecord scope);
}

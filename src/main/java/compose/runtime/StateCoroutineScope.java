/*
 * Combines a mutable value and a task scope into one interface type.
 */
package compose.runtime;

import scopes.TaskScope;

public interface StateCoroutineScope extends
                MutableValue,
                TaskScope {
}

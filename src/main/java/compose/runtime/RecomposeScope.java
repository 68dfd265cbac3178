/*
 * Exposes a single operation for invalidating a recomposition scope.
 */
package compose.runtime;

public interface RecomposeScope {
    void invalidate();
}

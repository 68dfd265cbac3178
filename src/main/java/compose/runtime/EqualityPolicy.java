package compose.runtime;

/**
 * Decides whether a new value counts as the same as the old one.
 */
interface EqualityPolicy {
    boolean equivalent(Object a, Object b);
}

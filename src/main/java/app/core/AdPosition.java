package app.core;

/**
 * The key a Resolver resolves; it declares nothing called so far.
 */
public interface AdPosition {
}

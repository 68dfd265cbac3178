package app.callback;

/**
 * The callback that a suspended step resumes; it declares nothing called so far.
 */
public interface AdCallback {
}

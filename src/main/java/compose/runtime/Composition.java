package compose.runtime;

import functions.TwoArgFunction;

/**
 * Handle for composed content, which is supplied as a two-argument function.
 */
public interface Composition {
    void dispose();

    boolean isDisposed();

    void setContent(TwoArgFunction content);
}

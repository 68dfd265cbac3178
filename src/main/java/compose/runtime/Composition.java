/*
 * A composition whose content can be set and which can be disposed, with a query for whether
 * disposal has happened.
 */
package compose.runtime;

import kotlin.jvm.functions.Function2;

public interface Composition {
    void dispose();

    boolean isDisposed();

    void setContent(Function2 content);
}

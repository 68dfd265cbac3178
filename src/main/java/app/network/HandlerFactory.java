/*
 * Builds an AdPosition from a one-argument callback supplied by the caller.
 */
package app.network;

import kotlin.jvm.functions.Function1;

public interface HandlerFactory {
    AdPosition create(Function1 function1);
}

/*
 * Callback interface whose single method is handed a c_2 scope.
 */
package app.compose;

import f0.c_2;

public interface DrawHandler {
    void handle(c_2 scope);

}

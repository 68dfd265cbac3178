/*
 * Factory that builds a DrawHandler from an h_2 source during composition.
 */
package app.compose;

import B.h_2;

import androidx.compose.runtime.Composer;

public interface PresenterFactory {
    DrawHandler create(h_2 source, Composer composer, int changed);

}

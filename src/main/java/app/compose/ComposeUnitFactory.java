/*
 * Builds a Compose BorderStroke of the given width, painted with a SolidColor made from the packed
 * long color.
 */
package app.compose;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.ui.graphics.SolidColor;

public abstract class ComposeUnitFactory {
    public static final BorderStroke create(float strokeWidth, long color) {
        return new BorderStroke(strokeWidth, new SolidColor(color, null), null);
    }
}

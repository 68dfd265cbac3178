/*
 * Returns a new Android HardwareRenderer on each call, with no further setup.
 */
package app.render;

import android.graphics.HardwareRenderer;

public abstract class RendererFactory {

    public static HardwareRenderer createRenderer() {
        return new HardwareRenderer();
    }
}

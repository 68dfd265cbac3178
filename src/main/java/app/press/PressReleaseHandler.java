/*
 * Extends ReleaseHandler with one method that takes an AdCallback and returns an Object.
 */
package app.press;

import app.callback.AdCallback;
import app.ui.ReleaseHandler;

public interface PressReleaseHandler extends ReleaseHandler {
    Object tryAwaitRelease(AdCallback adCallback);
}

package app.ui;

/**
 * Handles the release of a press; PressReleaseHandler extends it. It declares nothing called so far.
 */
public interface ReleaseHandler {
}

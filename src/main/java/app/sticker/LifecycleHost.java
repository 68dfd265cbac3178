/*
 * Contract for an object that can be refreshed and later torn down.
 */
package app.sticker;

public interface LifecycleHost {
	void refresh();

	void destroy();
}

/*
 * Contract for an object that reports and changes a collapsed state.
 */
package app.sticker;

public interface Collapsible {
	boolean isCollapsed();

	void collapse();
}

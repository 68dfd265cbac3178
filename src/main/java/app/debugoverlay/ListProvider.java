/*
 * Supplies items through a raw List, so the element type is not fixed by this interface.
 */
package app.debugoverlay;

import java.util.List;

public interface ListProvider {
    List getItems();
}

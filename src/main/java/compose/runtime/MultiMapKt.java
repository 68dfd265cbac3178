/*
 * Treats a map from keys to lists as a multimap and removes values one at a time in list order.
 */
package compose.runtime;

import kotlin.collections.CollectionsKt;

import java.util.List;
import java.util.Map;

public abstract class MultiMapKt {
    private static final Object marker = new Object();
    private static final Object otherMarker = new Object();

    public static final Object removeFirstValue(Map map, Object key) {
        // Returns the head of the key's list, and removes the key once its list is empty so no
        // empty list stays behind; a missing key gives null. Example: with {k=[a, b]}, the first
        // call returns a and the second returns b and removes k.
        List list = (List) map.get(key);
        if (list != null ) {
            Object value = CollectionsKt.removeFirst(list);
            if (list.isEmpty()) map.remove(key);
            return value;
        }

        return null;
    }
}

package app.util3;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;

public abstract class SortedLists {

    /**
     * Sorted insertion into a list of comparable items
     */
    public static int addSorted(@NonNull ArrayList list, Comparable e) {
        int idx = Collections.binarySearch(list, e);
        // Outputs index if element exists or -(insert_position+1) if not
        if (idx >= 0) {
            throw new IllegalArgumentException("Element already exists in list");
        }
        else {
            // Decodes the binarySearch result, e.g. -3 becomes insert index 2.
            int insert_idx = -idx-1;
            list.add(insert_idx, e);
            return insert_idx;
        }
    }

    /**
     * Removes one equal element. Returns false, leaving the list unchanged, when none is found.
     */
    public static boolean removeSorted(@NonNull ArrayList list, Comparable e) {
        int idx = Collections.binarySearch(list, e);
        if (idx >= 0) {
            list.remove(idx);
            return true;
        }
        else return false;
    }

}

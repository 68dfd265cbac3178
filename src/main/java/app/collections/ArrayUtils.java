/*
 * Wraps Arrays.asList, which returns a fixed-size list backed by the given array.
 */
package app.collections;

import java.util.Arrays;
import java.util.List;

abstract class ArrayUtils {
    static List asList(Object[] array) {
        return Arrays.asList(array);
    }
}

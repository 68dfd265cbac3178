/*
 * Static forwarders to Kotlin's CollectionsKt. joinToString first fills in Kotlin's default
 * arguments wherever the mask says a value was left out, then makes the call. The other methods
 * pass their arguments through unchanged.
 */
package app.collections;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

/**
 * The collection helpers AbstractBuffer's callers use, each handed to the Kotlin standard library.
 */
public abstract class AbstractSink {

    /**
     * Bits of mask mark arguments left at their default: 1 separator, 2 prefix, 4 postfix, 8 limit,
     * 16 truncated, 32 transform.
     */
    public static String joinToString(Iterable iterable, CharSequence separator, CharSequence prefix, CharSequence postfix, int limit, CharSequence truncated, Function1 transform, int mask, Object unused) {
        // Each set bit replaces only its own argument. For example, mask 9 (1 + 8) sets the
        // separator to ", " and the limit to -1, and keeps the given prefix, postfix, truncated
        // and transform.
        if ((mask & 1) != 0) {
            separator = ", ";
        }
        if ((mask & 2) != 0) {
            prefix = "";
        }
        if ((mask & 4) != 0) {
            postfix = "";
        }
        if ((mask & 8) != 0) {
            // A negative limit means no limit, so every element is joined and truncated is never
            // appended.
            limit = -1;
        }
        if ((mask & 16) != 0) {
            truncated = "...";
        }
        if ((mask & 32) != 0) {
            transform = null;
        }
        return CollectionsKt.joinToString(iterable, separator, prefix, postfix, limit, truncated, transform);
    }

    public static Object removeFirst(List list) {
        // Throws NoSuchElementException when the list is empty.
        return CollectionsKt.removeFirst(list);
    }

    public static int collectionSizeOrDefault(Iterable iterable, int defaultSize) {
        // Gives the size when iterable is a Collection, and defaultSize otherwise.
        return CollectionsKt.collectionSizeOrDefault(iterable, defaultSize);
    }

    public static java.util.Set toSet(Iterable iterable) {
        return CollectionsKt.toSet(iterable);
    }

    public static List listOf(Object[] elements) {
        return CollectionsKt.listOf(elements);
    }

    public static Object firstOrNull(List list) {
        // Gives null for an empty list instead of throwing.
        return CollectionsKt.firstOrNull(list);
    }
}

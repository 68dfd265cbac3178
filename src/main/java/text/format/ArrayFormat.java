/*
 * Formats primitive arrays as bracketed, comma-separated text, returning the string "null" for a
 * null array or a null result. The four methods differ only in element type.
 */
package text.format;

import kotlin.collections.ArraysKt;

abstract class ArrayFormat extends ArrayFormatBase {

    public static String formatBytes(byte[] bytes) {
        byte[] list = bytes;
        if (list == null) {
            return "null";
        }
        // Separator ", ", prefix "[" and suffix "]" with limit -1, so nothing is truncated and
        // "..." is never added: {1, -2} gives "[1, -2]" and an empty array gives "[]".
        String arrayToString = ArraysKt.joinToString(list, ", ", "[", "]", -1, "...", null);
        if (arrayToString == null) {
            return "null";
        }
        return arrayToString;
    }

    public static String formatInts(int[] ints) {
        int[] list = ints;
        if (list == null) {
            return "null";
        }
        String arrayToString = ArraysKt.joinToString(list, ", ", "[", "]", -1, "...", null);
        if (arrayToString == null) {
            return "null";
        }
        return arrayToString;
    }

    public static String formatShorts(short[] shorts) {
        short[] list = shorts;
        if (list == null) {
            return "null";
        }
        String arrayToString = ArraysKt.joinToString(list, ", ", "[", "]", -1, "...", null);
        if (arrayToString == null) {
            return "null";
        }
        return arrayToString;
    }

    public static String formatLongs(long[] longs) {
        long[] list = longs;
        if (list == null) {
            return "null";
        }

        String arrayToString = ArraysKt.joinToString(list, ", ", "[", "]", -1, "...", null);
        if (arrayToString == null) {
            return "null";
        }
        return arrayToString;
    }
}

/*
 * Extends ContentCodec with a name and a long conversion; the default helper ignores its input and
 * returns null.
 */
package net.alvotec;

public abstract interface NamedTransform extends ContentCodec {

    public abstract String getName();

    public abstract Long convertLong(long value);

    public static abstract class ConvertDefaults {
        public static Long convertLongDefault(NamedTransform transform, long value) {
            return null;
        }
    }
}

/*
 * Wraps each primitive in its boxed wrapper by calling the wrapper's constructor, so every call
 * returns a new object rather than a cached instance from valueOf.
 */
package app.boxing;

public abstract class Boxing {
    public static Object boxBoolean(final boolean b) {
        return new Boolean(b);
    }
    public static Object boxByte(final byte b) {
        return new Byte(b);
    }
    public static Object boxDouble(final double n) {
        return new Double(n);
    }
    public static Object boxFloat(final float n) {
        return new Float(n);
    }
    public static Object boxInt(final int n) {
        return new Integer(n);
    }
    public static Object boxLong(final long n) {
        return new Long(n);
    }
    public static Object boxShort(final short n) {
        return new Short(n);
    }
}

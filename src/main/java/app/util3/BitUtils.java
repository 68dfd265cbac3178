/*
 * Tests and updates int bit flags: intersects reports whether any subset bit is set, and setFlag
 * returns the value with those bits set or cleared.
 */
package app.util3;

public abstract class BitUtils {

    public static boolean intersects(int flags, int subset) {
        return (flags & subset) != 0;
    }

    public static int setFlag(int flags, int subset, boolean on) {
        if (on) {
            return flags | subset;
        } else {
            return flags & ~subset;
        }
    }

}

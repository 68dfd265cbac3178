/*
 * Exposes a single static lock object shared by every caller of getLock.
 */
package serialization;

public abstract class LockHolder {
    private static final Object LOCK = new Object();

    public static final Object getLock() {
        return LOCK;
    }
}

/*
 * Holds one shared char-array pool, chosen once at class load: with pooling disabled each borrow
 * makes a new 2048-char array, otherwise a CachingPool produces them.
 */
package app.buffers;

public abstract class BufferPool {
    private final static objectpool.ObjectPool pool = PoolSettings.isPoolingDisabled() ?
            new objectpool.NoPool() {
                @Override
                public char[] borrow() {
                    return new char[2048];
                }
            } :
            new objectpool.CachingPool(4096) {
                @Override
                protected char[] produceInstance() {
                    return new char[2048];
                }
            }
    ;

    static public final objectpool.ObjectPool getPool() {
        return pool;
    }
}

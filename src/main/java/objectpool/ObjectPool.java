package objectpool;

/**
 * Hands out instances and takes them back for reuse.
 */
public interface ObjectPool {
    Object borrow();

    void recycle(Object instance);
}

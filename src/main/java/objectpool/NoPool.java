package objectpool;

/**
 * A pool that keeps nothing: each borrow makes a new instance and recycle drops it.
 */
public abstract class NoPool implements ObjectPool {

    @Override
    public abstract Object borrow();

    @Override
    public void recycle(Object instance) {
    }
}

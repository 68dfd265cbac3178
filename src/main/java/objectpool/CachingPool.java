/*
 * Subclasses supply produceInstance. borrow returns a recycled instance when one is held, and
 * recycle stores instances until the pool holds capacity of them.
 */
package objectpool;

import java.util.ArrayDeque;

/**
 * Keeps up to capacity recycled instances and hands them out again before making new ones.
 */
public abstract class CachingPool implements ObjectPool {
    private final int capacity;
    private final ArrayDeque<Object> instances = new ArrayDeque<>();

    public CachingPool(int capacity) {
        this.capacity = capacity;
    }

    protected abstract Object produceInstance();

    @Override
    public Object borrow() {
        // Only the deque is locked. produceInstance runs after the lock is released, so slow
        // creation does not block other threads.
        synchronized (instances) {
            Object instance = instances.pollFirst();
            if (instance != null) {
                return instance;
            }
        }
        return produceInstance();
    }

    @Override
    public void recycle(Object instance) {
        synchronized (instances) {
            // When the pool is full, the instance is dropped. A capacity of zero or less keeps
            // nothing.
            if (instances.size() < capacity) {
                // addFirst paired with pollFirst hands out the most recently recycled instance
                // first.
                instances.addFirst(instance);
            }
        }
    }
}

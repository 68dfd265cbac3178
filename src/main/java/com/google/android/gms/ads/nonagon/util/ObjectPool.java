/*
 * Keeps a queue of futures, each made by submitting the factory to the executor, so callers can
 * take work that was started earlier. get() tops the queue up to one and takes the head.
 * getAndPrepareNext() tops it up to two first, so one started future stays queued. addFirst() puts
 * a future at the head so it is handed out next.
 */
package com.google.android.gms.ads.nonagon.util;

import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;

import java.util.Deque;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingDeque;

public class ObjectPool<T> {

    private final Callable<T> factory;
    private final ListeningExecutorService executor;
    private final Deque<ListenableFuture<T>> futures = new LinkedBlockingDeque<>();

    public ObjectPool(Callable<T> factory, ListeningExecutorService executor) {
        this.factory = factory;
        this.executor = executor;
    }

    public synchronized void addFirst(ListenableFuture<T> future) {
        futures.addFirst(future);
    }

    // Submits new factory calls until the pool holds at least the given number of futures.
    public void ensureSize(int size) {
        synchronized (this) {
            // This is zero or negative when the queue already holds enough, so nothing is
            // submitted; for example, 1 queued with size 2 submits one.
            int s = size - futures.size();
            for (int i = 0; i < s; i++) {
                futures.add(executor.submit(factory));
            }
        }
    }

    public synchronized ListenableFuture<T> get() {
        ensureSize(1);
        // The result is non-null because ensureSize(1) just ran under the same lock.
        return futures.poll();
    }

    public synchronized ListenableFuture<T> getAndPrepareNext() {
        ensureSize(2);
        return get();
    }
}

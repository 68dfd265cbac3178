/*
 * Builds named asynchronous tasks as chains of ListenableFutures and reports each finished chain,
 * together with the Tasks it depended on, to the listeners given to the zzaw base. A begin
 * overload picks how a chain starts: NoInputTaskBuilder when nothing is awaited, TaskBuilder for
 * one input future, and MultiInputTaskBuilder for several. Each TaskBuilder step returns a new
 * builder that wraps a further future and carries over the name, trigger future and dependency
 * list. end() wraps the last future in a Task, hands a listener callback to the base, and attaches
 * zzo to the trigger and zzq to the task. Work runs on executor, and timeouts on
 * scheduledExecutor.
 */
package com.google.android.gms.ads.nonagon.util.concurrent;

import android.os.RemoteException;

import com.google.android.gms.ads.internal.util.future.AsyncFunction;
import com.google.android.gms.ads.internal.util.future.ListenableFuture;
import com.google.android.gms.ads.internal.util.future.ListeningExecutorService;
import com.google.android.gms.ads.internal.util.future.zzf;
import com.google.android.gms.ads.internal.util.future.zzy;
import com.google.android.gms.ads.nonagon.ad.event.ListenerPair;
import com.google.android.gms.ads.nonagon.ad.event.zzaw;
import com.google.android.gms.ads.nonagon.render.zzbr;
import com.google.android.gms.internal.ads.zzaml;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;

public class TaskGraph extends zzaw<zzt> {
    // Already completed trigger for tasks that have no inputs.
    private static final ListenableFuture<?> nullFuture = zzf.zzj(null);

    private final ListeningExecutorService executor;
    private final ScheduledExecutorService scheduledExecutor;

    public TaskGraph(
        ListeningExecutorService executor,
        ScheduledExecutorService scheduledExecutor,
        Set<ListenerPair<zzt>> graphListeners) {
        super(graphListeners);
        this.executor = executor;
        this.scheduledExecutor = scheduledExecutor;
    }

    /**
     * Uses zzy.zzelx for work, an empty listener set, and a new single-thread scheduler on every
     * call.
     */
    public static TaskGraph forTests() {
        return new TaskGraph(
            zzy.zzelx, Executors.newSingleThreadScheduledExecutor(),
            Collections.<ListenerPair<zzt>>emptySet());
    }

    /**
     * Functions passed to transform() and catching() may throw these checked exceptions; zzk and
     * zzm adapt them into AsyncFunctions.
     */
    public interface FunctionThatThrows<I, O> {
        O apply(I input) throws RemoteException, zzbr, zzaml, JSONException;
    }

    public interface RunnableThatThrows {
        void run() throws RemoteException;
    }

    /**
     * An immutable step in a chain: future is the current result, while triggerFuture and
     * dependencies come from where the chain began and pass unchanged through every step until
     * end().
     */
    public class TaskBuilder<O> {
        private final String name;
        private final ListenableFuture<?> triggerFuture;
        private final List<ListenableFuture<?>> dependencies;
        private final ListenableFuture<O> future;

        private TaskBuilder(
                final String name,
                final ListenableFuture<?> triggerFuture,
                final List<ListenableFuture<?>> dependencies,
                final ListenableFuture<O> future) {
            this.name = name;
            this.triggerFuture = triggerFuture;
            this.dependencies = dependencies;
            this.future = future;
        }

        /**
         * Ends this chain and starts a new one from the resulting Task. That Task becomes the new
         * chain's trigger, starting value and only dependency, so listeners see the earlier task
         * as the later one's input.
         */
        public TaskBuilder<O> beginNewTask(String name) {
            final Task<O> task = end();
            return TaskGraph.this.begin(name, task);
        }

        public <T extends Throwable> TaskBuilder<O> catching(
            Class<T> throwable, final FunctionThatThrows<T, O> function) {
            return catchingAsync(throwable, new zzm(function));
        }

        public <T extends Throwable> TaskBuilder<O> catchingAsync(
                Class<T> throwable,
                AsyncFunction<T, O> function) {
            // Only the future changes here; name, trigger and dependencies carry over, as in every
            // step method.
            return new TaskBuilder<>(name, triggerFuture, dependencies,
                    zzf.zza(future, throwable, function, TaskGraph.this.executor));
        }

        public Task<O> end() {
            final Task<O> task = new Task<>(name, future);
            // filterTasks drops non-Task dependencies before a graph listener receives the new
            // task.
            zza(graphListener -> graphListener.zza(task, filterTasks(dependencies)));
            // zzo and zzq run on zzy.zzelv, not on the graph executor.
            triggerFuture.addListener(new zzo(this, task), zzy.zzelv);
            zzf.zza(task, new zzq(this, task),
                    zzy.zzelv);
            return task;
        }

        public <O> TaskBuilder<O> inject(ListenableFuture<O> future) {
          // Chains zzl over the given future on zzy.zzelv rather than on the graph executor.
          return transformAsync(new zzl(future), zzy.zzelv);
        }

        public <O2> TaskBuilder<O2> transform(FunctionThatThrows<O, O2> function) {
            return transformAsync(new zzk(function));
        }

        public <O2> TaskBuilder<O2> transformAsync(AsyncFunction<O, O2> function) {
            return transformAsync(function, TaskGraph.this.executor);
        }

        public TaskBuilder<O> withTimeout(long timeout, TimeUnit unit) {
            // Timeout scheduling uses scheduledExecutor, while the other step methods use executor
            // or an executor passed in.
            return new TaskBuilder<>(name, triggerFuture, dependencies,
                    zzf.zza(future, timeout, unit, TaskGraph.this.scheduledExecutor));
        }

        public <O2> TaskBuilder<O2> transformAsync(AsyncFunction<O, O2> function, Executor executor) {
            return new TaskBuilder<>(
                name, triggerFuture, dependencies, zzf.zza(future, function, executor));
        }
    }

    public class NoInputTaskBuilder {
        private final String name;

        private NoInputTaskBuilder(final String name) {
            this.name = name;
        }

        public <O> TaskBuilder<O> call(Callable<O> callable) {
            return this.call(callable, TaskGraph.this.executor);
        }

        public <O> TaskBuilder<O> inject(ListenableFuture<O> future) {
            // nullFuture is already done and the dependencies are empty, so listeners get this
            // task with no inputs.
            return new TaskBuilder<>(name, nullFuture, Collections.<ListenableFuture<?>>emptyList(),
                    future);
        }

        public TaskBuilder<?> run(RunnableThatThrows runnable) {
            return this.run(runnable, TaskGraph.this.executor);
        }

        /**
         * The callable is submitted here, when the builder is created, so it starts running before
         * end() is called.
         */
        public <O> TaskBuilder<O> call(Callable<O> callable, final ListeningExecutorService executor) {
            return new TaskBuilder<>(
                name,
                nullFuture,
                Collections.<ListenableFuture<?>>emptyList(),
                executor.submit(callable));
        }

        public TaskBuilder<?> run(RunnableThatThrows runnable, final ListeningExecutorService executor) {
            // zzj adapts the runnable into a Callable so it follows the same path as call().
            return this.call(new zzj(runnable), executor);
        }
    }

    public class MultiInputTaskBuilder {
        private final String name;
        private final List<ListenableFuture<?>> futures;

        private MultiInputTaskBuilder(final String name, final List<ListenableFuture<?>> futures) {
            this.name = name;
            this.futures = futures;
        }

        public TaskBuilder<?> whenAllSucceed() {
            // The raw-typed combined future is both the trigger and the starting value, and all
            // input futures are the dependencies.
            final ListenableFuture future = zzf.zze(futures);
            return new TaskBuilder<>(name, future, futures, future);
        }

        public <O> TaskBuilder<O> whenAllComplete(Callable<O> callable) {
            final com.google.android.gms.ads.internal.util.future.zzq futureCombiner = zzf.zzf(futures);
            // One combiner over the same inputs gives two results: zzi.zzgmz on zzy.zzelv yields
            // the trigger, and the callable on the graph executor yields the task's value.
            return new TaskBuilder<>(
                    name,
                    futureCombiner.zza(zzi.zzgmz, zzy.zzelv),
                    futures,
                    futureCombiner.zza(callable, TaskGraph.this.executor));
        }
    }

    public NoInputTaskBuilder begin(String name) {
        return new NoInputTaskBuilder(name);
    }

    /**
     * The single future is at once the trigger, the only dependency and the starting value.
     */
    public <I> TaskBuilder<I> begin(String name, ListenableFuture<I> future) {
        List<ListenableFuture<?>> items = Collections.<ListenableFuture<?>>singletonList(future);
        return new TaskBuilder<>(name, future, items, future);
    }

    public MultiInputTaskBuilder begin(String name, ListenableFuture<?>... futures) {
        // Arrays.asList gives a fixed-size list backed by the varargs array, and passing no
        // futures gives an empty list.
        return new MultiInputTaskBuilder(name, Arrays.<ListenableFuture<?>>asList(futures));
    }

    /**
     * Forwards every Future and listener method to the wrapped future, adding only a name and a
     * display string.
     */
    public static class Task<V> implements ListenableFuture<V> {
        private final String name;
        private final ListenableFuture<V> future;
        private final String displayName;

        private Task(String name, ListenableFuture<V> future) {
            this.name = name;
            // Appending the identity hash tells apart tasks that share a name; a task named fetch
            // prints as fetch@ followed by that hash.
            this.displayName = name + "@" + System.identityHashCode(this);
            this.future = future;
        }

        @Override
        public void addListener(Runnable listener, Executor executor) {
            this.future.addListener(listener, executor);
        }

        @Override
        public boolean cancel(boolean mayInterruptIfRunning) {
            return this.future.cancel(mayInterruptIfRunning);
        }

        @Override
        public V get() throws InterruptedException, ExecutionException {
            return this.future.get();
        }

        @Override
        public V get(long timeout, TimeUnit unit)
                throws InterruptedException, ExecutionException, TimeoutException {
            return this.future.get(timeout, unit);
        }

        public String getName() {
            return name;
        }

        @Override
        public boolean isCancelled() {
            return this.future.isCancelled();
        }

        @Override
        public boolean isDone() {
            return this.future.isDone();
        }

        @Override
        public String toString() {
            return displayName;
        }
    }

    /**
     * Keeps only Tasks, in input order; for example, [Task a, plain future f, Task b] gives [a,
     * b].
     */
    private static List<Task<?>> filterTasks(List<ListenableFuture<?>> futures) {
        ArrayList<Task<?>> tasks = new ArrayList<>(futures.size());
        for (ListenableFuture<?> future : futures) {
            if (future instanceof Task<?>) {
                tasks.add((Task<?>) future);
            }
        }
        return tasks;
    }
}

/*
 * Stand-in for the messenger core's Utilities: the callback types the app's code passes around and
 * the shared background queue.
 */
package org.telegram.messenger;

public class Utilities {

    /** The shared background queue for work off the main thread. */
    public static volatile DispatchQueue globalQueue = new DispatchQueue("globalQueue");

    public interface Callback<T> {
        void run(T arg);
    }

    public interface CallbackReturn<Arg, ReturnType> {
        ReturnType run(Arg arg);
    }
}

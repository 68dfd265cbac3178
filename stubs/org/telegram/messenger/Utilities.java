/*
 * Stand-in for the messenger core's Utilities: the callback types the app's code passes around.
 */
package org.telegram.messenger;

public class Utilities {

    public interface Callback<T> {
        void run(T arg);
    }

    public interface CallbackReturn<Arg, ReturnType> {
        ReturnType run(Arg arg);
    }
}

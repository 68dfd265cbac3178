/*
 * Stand-in for androidx.lifecycle:lifecycle-common-java8's DefaultLifecycleObserver (the registry here
 * serves lifecycle-common 2.0.0 without it). As there, it extends FullLifecycleObserver, so a
 * LifecycleRegistry delivers each event to these methods.
 */
package androidx.lifecycle;

public interface DefaultLifecycleObserver extends FullLifecycleObserver {

    @Override
    default void onCreate(LifecycleOwner owner) {
    }

    @Override
    default void onStart(LifecycleOwner owner) {
    }

    @Override
    default void onResume(LifecycleOwner owner) {
    }

    @Override
    default void onPause(LifecycleOwner owner) {
    }

    @Override
    default void onStop(LifecycleOwner owner) {
    }

    @Override
    default void onDestroy(LifecycleOwner owner) {
    }
}

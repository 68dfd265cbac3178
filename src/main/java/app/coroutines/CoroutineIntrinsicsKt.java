/*
 * Exposes Kotlin's suspended-coroutine marker so Java code can return it or compare against it.
 */
package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

abstract class CoroutineIntrinsicsKt extends CoroutineBase {
    public static Object getCoroutineSuspended() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

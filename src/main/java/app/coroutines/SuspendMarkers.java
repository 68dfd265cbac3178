package app.coroutines;

import kotlin.coroutines.intrinsics.CoroutineSingletons;

/**
 * The marker a suspending call returns when it has suspended instead of producing a value.
 */
public abstract class SuspendMarkers {
    public static Object suspendedMarker() {
        return CoroutineSingletons.COROUTINE_SUSPENDED;
    }
}

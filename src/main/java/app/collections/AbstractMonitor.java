package app.collections;

import java.util.Set;

import kotlin.collections.SetsKt;

/**
 * The set helpers AbstractTracker's callers use, from the Kotlin standard library.
 */
public abstract class AbstractMonitor {

    public static Set emptySet() {
        return SetsKt.emptySet();
    }
}

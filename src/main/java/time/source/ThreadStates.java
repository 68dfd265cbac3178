/*
 * Creates four per-thread slots at class load, and has a flag that isEnabled reports as false,
 * since it is a constant.
 */
package time.source;

public abstract class ThreadStates {
    private static final boolean enabled = false;
    private static final ThreadLocal[] localStates;

    static {
        ThreadLocal[] states = new ThreadLocal[4];

        for (int i = 0; i < 4; i++) {
            states[i] = new ThreadLocal();
        }

        localStates = states;
    }

    public static final boolean isEnabled() {
        return enabled;
    }
}

/*
 * Eagerly created singleton with a private constructor and no state; INSTANCE is the only object.
 */
package time.source;

public final class SharedInstance {

    public static final SharedInstance INSTANCE;

    static {
        final SharedInstance instance = new SharedInstance();
        INSTANCE = instance;
    }
    private SharedInstance() {
    }

}

/*
 * Static precondition checks, each of which throws with a fixed message that does not say which
 * argument failed.
 */
package app.util2;

/**
 * Argument checks; each throws IllegalArgumentException when its condition fails.
 */
public abstract class Validate {

    public static void notNull(Object obj) {
        if (obj == null) {
            throw new IllegalArgumentException("Object must not be null");
        }
    }

    public static void notEmpty(String string) {
        // A string of only spaces has a non-zero length, so it passes.
        if (string == null || string.length() == 0) {
            throw new IllegalArgumentException("String must not be empty");
        }
    }

    public static void isTrue(boolean val) {
        if (!val) {
            throw new IllegalArgumentException("Must be true");
        }
    }

    public static void isFalse(boolean val) {
        if (val) {
            throw new IllegalArgumentException("Must be false");
        }
    }
}

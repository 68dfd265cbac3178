/*
 * Holds one shared instance with no state; the private constructor prevents any other instance.
 */
package util.placeholder;

public final class Placeholder {
    public static final Placeholder instance = new Placeholder();

    private Placeholder() {}
}

/*
 * Judges two values equivalent only when they are the same reference, so distinct objects that
 * equals would match still count as different. One shared instance exists, and the constructor is
 * private.
 */
package compose.runtime;

final class ReferentialEqualityPolicy implements EqualityPolicy {
    public static final ReferentialEqualityPolicy instance = new ReferentialEqualityPolicy();

    private ReferentialEqualityPolicy() {
        super();
    }

    @Override
    public boolean equivalent(Object a, Object b) {
        return a == b;
    }

    @Override
    public String toString() {
        return "ReferentialEqualityPolicy";
    }
}

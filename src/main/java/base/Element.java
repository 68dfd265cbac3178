package base;

/**
 * Holds the callback types that app.core's ActionHandler and MapEntry extend.
 */
public interface Element {

    /**
     * A callback marker; it declares nothing.
     */
    interface Callback2 {
    }
}

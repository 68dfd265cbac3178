/*
 * Holds a static method whose empty body does nothing when called.
 */
package app.render;

public abstract class RenderStubs {

    public static void doNothing() {
    }
}

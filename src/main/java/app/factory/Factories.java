/*
 * Returns a new Store on every call to create.
 */
package app.factory;

public abstract class Factories {
    public static final Store create() {
        return new Store();
    }
}

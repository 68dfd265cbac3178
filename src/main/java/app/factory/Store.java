package app.factory;

/**
 * What Factories.create() hands out, a new one per call; it declares nothing called so far.
 */
public class Store {
}

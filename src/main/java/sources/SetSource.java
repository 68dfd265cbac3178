package sources;

/**
 * Marks a class as a set of the app's own collection types; it declares nothing.
 */
public interface SetSource {
}

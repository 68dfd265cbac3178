package sources;

/**
 * Marks a class as a map that can be changed of the app's own collection types; it declares nothing.
 */
public interface MutableMapSource {
}

package sources;

/**
 * Marks a class as a map of the app's own collection types; it declares nothing.
 */
public interface MapSource {
}

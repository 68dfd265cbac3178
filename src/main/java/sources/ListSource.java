package sources;

/**
 * Marks a class as a list of the app's own collection types; it declares nothing.
 */
public interface ListSource {
}

package sources;

/**
 * Marks a class as a collection of the app's own collection types; it declares nothing.
 */
public interface CollectionSource {
}

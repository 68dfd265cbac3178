package collection;

/**
 * A collection of the drawables or views a renderer registers.
 */
public interface RenderCollection extends Iterable {

    void add(Object item);
}

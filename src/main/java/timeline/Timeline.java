package timeline;

/**
 * The time line that TimeValueFunction reads a time against; it declares nothing called so far.
 */
public interface Timeline {
}

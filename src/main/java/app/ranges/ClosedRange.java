package app.ranges;

/**
 * A range of comparable values.
 */
public interface ClosedRange {

    /**
     * The minimum value in the range.
     */
    Comparable getStart();

    /**
     * The maximum value in the range (inclusive).
     */
    Comparable getEndInclusive();

    /**
     * Checks whether the range is empty.
     */
    boolean isEmpty();
}

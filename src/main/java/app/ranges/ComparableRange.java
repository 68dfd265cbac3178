/*
 * Extends ClosedRange with an ordering test and a membership check.
 */
package app.ranges;

public interface ComparableRange extends ClosedRange {
    boolean isOrdered(Comparable start, Comparable end);

    @Override
    boolean isEmpty();

    boolean contains(Comparable value);
}

/*
 * Closed float interval with both bounds inclusive; it is empty when start exceeds end or either
 * bound is NaN, since every comparison with NaN is false. The Comparable-typed methods unbox
 * through Number and then delegate to the float versions.
 */
package app.ranges;

final class FloatRange implements ComparableRange {
    private final float start, end;

    public FloatRange(float start, float end) {
        this.start = start;
        this.end = end;
    }

    @Override
    public boolean isOrdered(Comparable start, Comparable end) {
        return lessOrEqual(((Number) start).floatValue(), ((Number) end).floatValue());
    }

    public boolean containsValue(float value) {
        return value >= start && value <= end;
    }

    @Override
    public boolean contains(Comparable value) {
        // A value that is not a Number fails the cast with ClassCastException.
        return containsValue(((Number) value).floatValue());
    }


    @Override
    public Float getEndInclusive() {
        return end;
    }

    @Override
    public Float getStart() {
        return start;
    }

    @Override
    public boolean equals(Object o) {
        // Any two empty ranges are equal whatever their bounds, e.g. 2.0..1.0 equals 5.0..3.0;
        // otherwise both bounds must match by float ==.
        if (o instanceof FloatRange) {
            return
                    (isEmpty() && ((FloatRange) o).isEmpty()) ||
                            (start == ((FloatRange) o).start && end == ((FloatRange) o).end);
        }
        return false;
    }

    public boolean lessOrEqual(float a, float b) {
        return a <= b;
    }

    @Override
    public int hashCode() {
        // All empty ranges share the hash -1, which keeps hashes in line with equals treating
        // every empty range as equal.
        if (isEmpty())
            return -1;
        else
            return Float.hashCode(start) * 31 + Float.hashCode(end);
    }

    @Override
    public boolean isEmpty() {
        return !lessOrEqual(start, end);
    }

    @Override
    public String toString() {
        return start + ".." + end;
    }
}

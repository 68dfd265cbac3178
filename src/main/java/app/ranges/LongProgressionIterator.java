package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

public final class LongProgressionIterator extends LongIterator {
    /**
     * Creates LongProgressionIterator that will iterate over range that starts with the first value,
     * ends with last value (inclusive) and uses the specified step.
     */
    public LongProgressionIterator(long start, long end, long step) {
        this.step = step;
        this.end = end;
        this.hasNextFlag = step > 0L ? start <= end : start >= end;
        // For an empty range, next is set to end, so the first nextLong reaches the end check and
        // throws.
        this.next = hasNextFlag ? start : end;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }

    @Override
    public long nextLong() {
        long value = next;
        // Stops only on an exact match, so end must lie a whole number of steps from start, e.g.
        // 1, 4, 7.
        if (value == end) {
            if (!hasNextFlag)
                throw new NoSuchElementException();
            hasNextFlag = false;
        } else {
            next = value + step;
        }
        return value;
    }

    private final long step;
    private final long end;
    private boolean hasNextFlag;
    private long next;
}

package app.ranges;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

public final class IntProgressionIterator extends IntIterator {
    /**
     * Creates IntProgressionIterator that will iterate over range that starts with the first value,
     * ends with last value (inclusive) and uses the specified step.
     */
    public IntProgressionIterator(int start, int end, int step) {
        this.step = step;
        this.end = end;
        this.hasNextFlag = step > 0 ? start <= end : start >= end;
        // When the range is empty, next is set to end, so the first nextInt hits the end check and
        // throws.
        this.next = hasNextFlag ? start : end;
    }

    @Override
    public boolean hasNext() {
        return hasNextFlag;
    }

    @Override
    public int nextInt() {
        int value = next;
        // Stops only on an exact match, so end must be start plus a whole multiple of step.
        if (value == end) {
            if (!hasNextFlag)
                throw new NoSuchElementException();
            hasNextFlag = false;
        } else {
            next = value + step;
        }
        return value;
    }

    private final int step;
    private final int end;
    private boolean hasNextFlag;
    private int next;
}

package time.source;

/**
 * Reading arithmetic that stops at Long.MAX_VALUE / Long.MIN_VALUE instead of wrapping; those two
 * values stand for infinitely late and infinitely early and stay as they are.
 */
final class SaturatingMath {

    private SaturatingMath() {
    }

    /**
     * The reading moved by the given duration.
     */
    static long add(long reading, TimeScale unit, long duration) {
        if (isInfinite(reading)) {
            return reading;
        }
        return saturate(reading, duration, reading + duration);
    }

    /**
     * How far the first reading lies after the second.
     */
    static long diff(long first, long second, TimeScale unit) {
        if (isInfinite(second)) {
            return second == first ? 0 : (second == Long.MAX_VALUE ? Long.MIN_VALUE : Long.MAX_VALUE);
        }
        if (isInfinite(first)) {
            return first;
        }
        return saturate(first, -second, first - second);
    }

    /**
     * How far apart two readings of the same origin lie.
     */
    static long originsDiff(long first, long second, TimeScale unit) {
        if (first == second) {
            return 0;
        }
        return diff(first, second, unit);
    }

    private static boolean isInfinite(long value) {
        return value == Long.MAX_VALUE || value == Long.MIN_VALUE;
    }

    private static long saturate(long a, long b, long sum) {
        // overflow: both operands have one sign and the sum the other
        if (((a ^ sum) & (b ^ sum)) < 0) {
            return a < 0 ? Long.MIN_VALUE : Long.MAX_VALUE;
        }
        return sum;
    }
}

/*
 * Singleton time source that reads System.nanoTime relative to a start value captured at class
 * load, so its readings are offsets from that origin. markNow wraps the current offset in a
 * TimeMark, and the remaining methods combine or measure nanosecond values through SaturatingMath
 * in TimeScale.NANOSECONDS.
 */
package time.source;

public final class MonotonicTimeSource implements TimeSource{

    public static final MonotonicTimeSource INSTANCE = new MonotonicTimeSource();

    private MonotonicTimeSource() {
    }

    @Override
    public TimeMark markNow() {
        return TimeMarks.ValueMark.box(readNanos());
    }

    public long readNanos() {
        return TimeMarks.ValueMark.of(elapsedNanos());
    }

    public final long differenceNanos(long mark, long duration) {
        TimeScale unit = TimeScale.NANOSECONDS;
        return TimeMarks.ValueMark.of(SaturatingMath.add(mark, unit, duration));
    }

    public final long addNanos(long first, long second) {
        return SaturatingMath.diff(first, second, TimeScale.NANOSECONDS);
    }

    public final long nanosSince(long mark) {
        return SaturatingMath.originsDiff(this.elapsedNanos(), mark, TimeScale.NANOSECONDS);
    }

    private final long elapsedNanos() {
        return System.nanoTime() - this.startNanos;
    }

    @Override
    public String toString() {
        return "TimeSource(System.nanoTime())";
    }

    /**
     * Captured once in the static initializer; elapsedNanos subtracts it, so readings start near 0
     * after class load.
     */
    private static final long startNanos;

    static {
        startNanos = System.nanoTime();
    }
}

package time.source;

/**
 * The unit a reading is counted in.
 */
public enum TimeScale {
    NANOSECONDS
}

package time.source;

/**
 * A reading taken from a TimeSource.
 */
public interface TimeMark {
}

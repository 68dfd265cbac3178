package signal.codec;

/**
 * Offset-and-length span; emptiness and negativity are reported separately.
 */
public interface CharRange {
    boolean isEmpty();

    int getOffset();

    boolean isNegative();

    int length();

    /** The run's length before any of it was matched. */
    int originalLength();
}

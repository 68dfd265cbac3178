package time.source;

public interface TimeSource {
    /** [TimeMark] reflecting the current system time. */
    TimeMark markNow();
}

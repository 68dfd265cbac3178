/*
 * Single-method source of the current time in nanoseconds.
 */
package time.source;

public abstract interface Clock{
    long nowNanos();
}

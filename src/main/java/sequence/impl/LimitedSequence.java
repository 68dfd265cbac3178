/*
 * Adds drop and take to ValueSequence; each takes a count and returns a sequence.
 */
package sequence.impl;

public interface LimitedSequence extends ValueSequence {
    ValueSequence drop(int i);
    ValueSequence take(int i);
}

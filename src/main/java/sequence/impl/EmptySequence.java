/*
 * Provides one sequence with no elements. Its iterator is the shared empty iterator, and drop and
 * take return this same instance for any n, including zero or a negative count.
 */
package sequence.impl;

import java.util.Iterator;

import app.collections.EmptyIterator;

final class EmptySequence implements ValueSequence, LimitedSequence {

    public static final EmptySequence instance = new EmptySequence();

    private EmptySequence() {}

    @Override
    public Iterator iterator() {
        return EmptyIterator.instance;
    }

    @Override
    public EmptySequence drop(int n) {
        return instance;
    }

    @Override
    public EmptySequence take(int n) {
        return instance;
    }
}

/*
 * Base for a generator scope that yields single values or every value from an iterator.
 */
package sequence.impl;

import java.util.Iterator;

import results.VoidResult;

import app.coroutines.SuspendMarkers;

import coroutines.ResumeCallback;

public abstract class SequenceScopeBase {
    public abstract Object yieldValue(Object value, ResumeCallback continuation);

    public final Object yieldAll(ValueSequence sequence, ResumeCallback continuation) {
        // Passes the sequence's iterator to yieldAllFrom. If that returns the suspension marker,
        // compared by reference, the marker is passed up so the caller can suspend; any other
        // result becomes VoidResult.instance.
        Object result = yieldAllFrom(sequence.iterator(), continuation);
        if (result == SuspendMarkers.suspendedMarker()) return result;
        return VoidResult.instance;
    }

    public abstract Object yieldAllFrom(Iterator iterator, ResumeCallback continuation);
}

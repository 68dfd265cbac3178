package sequence.impl;

import java.util.Iterator;

/**
 * A sequence of values, read through a new iterator each time.
 */
public interface ValueSequence {
    Iterator iterator();
}

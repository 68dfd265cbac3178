/*
 * Set base class whose final size() forwards to computeSize(); subclasses supply iterator(), while
 * AbstractSet provides equals and hashCode.
 */
package app.collections;

import sources.SetSource;

import java.util.AbstractSet;
import java.util.Set;

public abstract class FixedSizeSet extends AbstractSet implements Set, SetSource {
    public abstract int computeSize();

    protected FixedSizeSet() {
    }

    @Override
    public final int size() {
        return computeSize();
    }
}

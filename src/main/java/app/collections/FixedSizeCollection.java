/*
 * Collection base class whose final size() forwards to computeSize(); subclasses still supply
 * iterator(), and the inherited add throws by default.
 */
package app.collections;

import sources.CollectionSource;

import java.util.AbstractCollection;
import java.util.Collection;

public abstract class FixedSizeCollection extends AbstractCollection implements Collection, CollectionSource {
    public abstract int computeSize();

    protected FixedSizeCollection() {
    }

    @Override
    public final int size() {
        return computeSize();
    }
}

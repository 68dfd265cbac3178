/*
 * Map base class in which entrySet, keySet, size and values are final and forward to abstract
 * create and compute methods that subclasses must supply. The inherited AbstractMap methods such
 * as get and containsKey work by iterating the set that createEntrySet returns.
 */
package app.collections;

import sources.MapSource;

import java.util.AbstractMap;
import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class ComputedMap extends AbstractMap implements Map, MapSource {
    public abstract Set createEntrySet();

    public abstract Set createKeySet();

    public abstract int computeSize();

    public abstract Collection createValues();

    protected ComputedMap() {
    }

    @Override
    public final Set entrySet() {
        return createEntrySet();
    }

    @Override
    public final Set keySet() {
        return createKeySet();
    }

    @Override
    public final int size() {
        return computeSize();
    }

    @Override
    public final Collection values() {
        return createValues();
    }
}

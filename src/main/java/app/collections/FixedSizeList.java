/*
 * List base class whose final size() and remove(int) forward to computeSize() and removeAt(index);
 * subclasses supply get, and the inherited add and set throw unless overridden.
 */
package app.collections;

import sources.ListSource;

import java.util.AbstractList;
import java.util.List;

public abstract class FixedSizeList extends AbstractList implements List, ListSource {
    public abstract int computeSize();

    public abstract Object removeAt(int index);

    protected FixedSizeList() {
    }

    @Override
    public final Object remove(int index) {
        return removeAt(index);
    }

    @Override
    public final int size() {
        return computeSize();
    }
}

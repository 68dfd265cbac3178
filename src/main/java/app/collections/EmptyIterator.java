package app.collections;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * An iterator over nothing: hasNext is always false and next always throws.
 */
public final class EmptyIterator implements Iterator {
    public static final EmptyIterator instance = new EmptyIterator();

    private EmptyIterator() {
    }

    @Override
    public boolean hasNext() {
        return false;
    }

    @Override
    public Object next() {
        throw new NoSuchElementException();
    }
}

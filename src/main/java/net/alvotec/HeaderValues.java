/*
 * Contract for a store that maps names to several values. It supports appending single values,
 * iterables or a whole source, plus lookup, enumeration, clearing and a flag for case-sensitive
 * names.
 */
package net.alvotec;

import java.util.List;
import java.util.Set;

public abstract interface HeaderValues {

    public abstract List getValues(String name);

    public abstract void append(String name, String value);

    public abstract void appendValues(String name, Iterable values);

    public abstract boolean contains(String name);

    public abstract void appendAll(ValueSource other);

    public abstract Set entries();

    public abstract boolean isEmpty();

    public abstract boolean isCaseSensitive();

    public abstract Set names();

    public abstract void clear();
}

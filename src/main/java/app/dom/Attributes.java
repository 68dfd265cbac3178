/*
 * Stores an ordered list of attribute keys and values in two parallel arrays, with size counting
 * the used slots; slots beyond size are unused. Lookups scan keys linearly and case-sensitively.
 * put replaces a value in place or appends a new pair. The iterator builds Attribute views bound
 * to this collection so that they can write back.
 */
package app.dom;

import app.util2.Validate;

import java.util.Arrays;
import java.util.Iterator;

public class Attributes implements Iterable, Cloneable {
    /**
     * Shared zero-length array for new instances; the first add replaces it because a capacity of
     * 0 is below 1.
     */
    private static final String[] EMPTY_KEYS = new String[0];
    private int size = 0;
    String[] keys;
    String[] values;

    public Attributes() {
        String[] empty = EMPTY_KEYS;
        this.keys = empty;
        this.values = empty;
    }

    private void add(String key, String value) {
        ensureCapacity(this.size + 1);
        String[] currentKeys = this.keys;
        int i = this.size;
        currentKeys[i] = key;
        this.values[i] = value;
        this.size = i + 1;
    }

    /**
     * Grows to 4 slots first, then to twice the current size, or to minNewSize if that is larger.
     * Example: size 4 with 4 slots needs 5, so both arrays become 8 long.
     */
    private void ensureCapacity(int minNewSize) {
        Validate.isTrue(minNewSize >= this.size);
        String[] currentKeys = this.keys;
        int curCap = currentKeys.length;
        if (curCap >= minNewSize) {
            return;
        }
        int newCap = curCap >= 4 ? this.size * 2 : 4;
        if (minNewSize <= newCap) {
            minNewSize = newCap;
        }
        this.keys = copyOf(currentKeys, minNewSize);
        this.values = copyOf(this.values, minNewSize);
    }

    static String checkNotNull(String val) {
        return val == null ? "" : val;
    }

    private static String[] copyOf(String[] original, int size) {
        String[] copy = new String[size];
        System.arraycopy(original, 0, copy, 0, Math.min(original.length, size));
        return copy;
    }

    /**
     * Shifts later entries left by one and nulls the freed last slot. Example: with size 3,
     * removing index 0 moves 2 entries.
     */
    private void removeAt(int i) {
        Validate.isFalse(i >= this.size);
        int moved = (this.size - i) - 1;
        if (moved > 0) {
            String[] currentKeys = this.keys;
            System.arraycopy(currentKeys, i + 1, currentKeys, i, moved);
            String[] currentValues = this.values;
            System.arraycopy(currentValues, i + 1, currentValues, i, moved);
        }
        int i2 = this.size - 1;
        this.size = i2;
        this.keys[i2] = null;
        this.values[i2] = null;
    }

    /**
     * Compares only the first size entries of each array, so order matters and spare capacity is
     * ignored.
     */
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Attributes that = (Attributes) o;

        if (this.size != that.size) {
            return false;
        }
        if (!Arrays.equals(copyOf(this.keys, this.size), copyOf(that.keys, that.size))) {
            return false;
        }
        return Arrays.equals(copyOf(this.values, this.size), copyOf(that.values, that.size));
    }

    public Attributes clone() {
        try {
            Attributes clone = (Attributes) super.clone();
            clone.size = this.size;
            // this instance takes fresh copies, the clone keeps the previous arrays
            this.keys = copyOf(this.keys, this.size);
            this.values = copyOf(this.values, this.size);
            return clone;
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public int hashCode() {
        return (((this.size * 31) + Arrays.hashCode(copyOf(this.keys, this.size))) * 31) + Arrays.hashCode(copyOf(this.values, this.size));
    }

    /**
     * Returns "" both for a missing key and for a key stored with a null value.
     */
    public String get(String key) {
        int i = indexOfKey(key);
        if (i == -1) {
            return "";
        }
        return checkNotNull(this.values[i]);
    }

    public Iterator iterator() {
        return new Iterator<Attribute>() {
            int pos = 0;

            @Override 
            public boolean hasNext() {
                return this.pos < Attributes.this.size;
            }

            @Override 
            public Attribute next() {
                // Each call makes a new Attribute, and a null stored value appears as "".
                String[] currentValues = Attributes.this.values;
                int i = this.pos;
                String val = currentValues[i];
                Attribute attr = new Attribute(Attributes.this.keys[i], val != null ? val : "", Attributes.this);
                this.pos++;
                return attr;
            }

            @Override 
            public void remove() {
                // Steps the cursor back before removing, so the entry shifted into this slot is
                // returned next.
                Attributes.this.removeAt(--this.pos);
            }
        };
    }

    int indexOfKey(String key) {
        Validate.notNull(key);
        for (int i = 0; i < this.size; i++) {
            if (key.equals(this.keys[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * An existing key keeps its position and only its value changes; indexOfKey rejects a null
     * key.
     */
    public Attributes put(String key, String value) {
        int i = indexOfKey(key);
        if (i != -1) {
            this.values[i] = value;
        } else {
            add(key, value);
        }
        return this;
    }

    public int size() {
        return this.size;
    }
}

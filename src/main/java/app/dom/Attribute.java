/*
 * Holds one key and value pair, optionally attached to an Attributes collection whose arrays it
 * writes through when its value changes. Equality and hash use only the key and value, never the
 * parent.
 */
package app.dom;

import app.util2.Validate;

import java.util.Map;

public class Attribute implements Map.Entry, Cloneable {
    private String key;
    private String value;
    Attributes parent;

    /**
     * The key is trimmed and must be non-null and non-blank; the value may be null.
     */
    public Attribute(String key, String value, Attributes parent) {
        Validate.notNull(key);
        this.key = key.trim();
        Validate.notEmpty(this.key);
        this.value = value;
        this.parent = parent;
    }

    /**
     * Shallow copy, so the clone shares the same parent collection.
     */
    @Override
    public Attribute clone() {
        try {
            return (Attribute) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    /**
     * Returns the previous value, read from the parent when attached, which gives "" if the parent
     * lacks the key. It then updates the parent's slot for the same key if one exists, and finally
     * the local copy.
     */
    public String replaceValue(String value) {
        String old = this.parent != null ? this.parent.get(this.key) : this.value;
        Attributes parent = this.parent;
        if (parent != null) {
            int i = parent.indexOfKey(this.key);
            if (i != -1) {
                this.parent.values[i] = value;
            }
        }
        this.value = value;
        return old;
    }

    /**
     * A non-String argument fails with ClassCastException.
     */
    public Object setValue(Object o) {
        return replaceValue((String) o);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Attribute attribute = (Attribute) o;
        String thisKey = this.key;
        if (thisKey != null ? !thisKey.equals(attribute.key) : attribute.key != null) {
            return false;
        }
        String thisValue = this.value;
        String otherValue = attribute.value;
        if (thisValue != null) {
            return thisValue.equals(otherValue);
        }
        return otherValue == null;
    }

    public int hashCode() {
        String thisKey = this.key;
        int hashCode = (thisKey != null ? thisKey.hashCode() : 0) * 31;
        String thisValue = this.value;
        return hashCode + (thisValue != null ? thisValue.hashCode() : 0);
    }
}

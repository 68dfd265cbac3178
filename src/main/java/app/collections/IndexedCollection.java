/*
 * Interface for looking up an object by key and iterating over the contents.
 */
package app.collections;

import java.util.Iterator;

public interface IndexedCollection {

   Object get(Object key);

   Iterator iterator();
}

/*
 * Map type that also offers findValue(key) and a getMap() accessor.
 */
package app.collections;

import sources.MutableMapSource;

import java.util.Map;

interface ExtendedMap extends Map, MutableMapSource {
    Object findValue(Object key);

    Map getMap();
}

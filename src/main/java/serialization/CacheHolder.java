/*
 * Holds one ConcurrentHashMap per instance, reached only through the static getCache accessor that
 * takes the holder.
 */
package serialization;

import java.util.concurrent.ConcurrentHashMap;

final class CacheHolder {
    private final ConcurrentHashMap cache = new ConcurrentHashMap();

    public CacheHolder() {}

    public static final ConcurrentHashMap getCache(CacheHolder holder) {
        return holder.cache;
    }
}

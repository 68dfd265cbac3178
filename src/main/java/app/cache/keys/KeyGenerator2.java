package app.cache.keys;

import app.request.ConfigContext;

/**
 * Makes the cache key of a piece of data, or null when the data has none.
 */
public interface KeyGenerator2 {

    String generateKey(Object data, ConfigContext context);
}

/*
 * Builds a cache key from a File's path, optionally adding ":" and its last-modified value; for
 * example, /tmp/x with 42 gives "/tmp/x:42".
 */
package app.cache.keys;

import app.request.ConfigContext;

import java.io.File;

public final class FileKeyGenerator implements KeyGenerator2 {
   private final boolean includeTimestamp;

   public FileKeyGenerator(boolean includeTimestamp) {
      this.includeTimestamp = includeTimestamp;
   }

   @Override
   public String generateKey(Object data, ConfigContext context) {
      // data must be a File, otherwise the cast throws.
      return this.buildKey((File)data, context);
   }

   public String buildKey(
      File data,
      ConfigContext configContext
   ) {
         return this.includeTimestamp ? data.getPath() + ":" + data.lastModified() : data.getPath();
   }
}

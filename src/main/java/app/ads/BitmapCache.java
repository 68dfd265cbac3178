/*
 * Process-wide memory cache of decoded bitmaps keyed by URL, created once on first use.
 */
package app.ads;

import android.graphics.Bitmap;

public final class BitmapCache {
    public static volatile BitmapCache instance;
    public final BitmapLruCache bitmapCache;

    public BitmapCache() {
        // Capacity in KB is one eighth of the heap limit, matching the KB sizes from
        // BitmapLruCache; a 256 MB limit gives 262144 / 8 = 32768 KB.
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;
        this.bitmapCache = new BitmapLruCache(cacheSize);
    }

    public static BitmapCache getInstance() {
        BitmapCache current = instance;
        if (current == null) {
            synchronized (BitmapCache.class) {
                current = instance;
                if (current == null) {
                    current = new BitmapCache();
                    instance = current;
                }
            }
        }

        return current;
    }

    public final Bitmap getBitmap(String key) {
        return (Bitmap) this.bitmapCache.get(key);
    }

    public final void clear() {
        this.bitmapCache.evictAll();
    }

    public final void putBitmap(String key, Bitmap bitmap) {
        if (bitmap != null) {
            this.bitmapCache.put(key, bitmap);
        }

    }
}

/*
 * LRU cache of bitmaps keyed by string, bounded by total kilobytes.
 */
package app.ads;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int maxSize) {
        super(maxSize);
    }

    // Size is measured in kilobytes
    @Override
    public final int sizeOf(String key, Bitmap value) {
        // Integer division rounds down, so a bitmap under 1 KB counts as zero.
        return value.getByteCount() / 1024;
    }
}

/*
 * Keeps an LRU cache of bitmaps keyed by string, capped at a quarter of the JVM's maximum heap and
 * counted in kilobytes, the same unit BitmapLruCache uses to measure each entry.
 */
package app.ui2;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapCache {
    public static BitmapCache instance;
    public LruCache<String, Bitmap> cache;

    public BitmapCache() {
        if (this.cache == null) {
            // A quarter of the available memory, in kilobytes
            int maxSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 4;
            this.cache = new BitmapLruCache(this, maxSize);
        }
    }
}

package app.ui2;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public class BitmapLruCache extends LruCache<String, Bitmap> {
    /**
     * The BitmapCache argument is not kept; maxSizeKb is the maximum size in kilobytes.
     */
    public BitmapLruCache(BitmapCache bitmapCache, int maxSizeKb) {
        super(maxSizeKb);
    }

    @Override
    public int sizeOf(String key, Bitmap bitmap) {
        // Measured in kilobytes, like the cache's maximum size
        return bitmap.getByteCount() / 1024;
    }
}

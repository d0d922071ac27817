/*
 * String-keyed bitmap LRU cache; because sizeOf truncates, a bitmap under 1024 bytes weighs zero.
 */
package allapps;

import android.graphics.Bitmap;
import android.util.LruCache;

public final class BitmapLruCache extends LruCache<String, Bitmap> {
    public BitmapLruCache(int n) {
        super(n);
    }

    @Override
    public final int sizeOf(String key, Bitmap bitmap) {
        // size in kilobytes
        return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
    }
}

/*
 * An LRU cache that charges each bitmap its byte size (height × row bytes) and any other value 1
 * against its budget.
 */
package app.common;

import android.graphics.Bitmap;

import androidx.collection.LruCache;

public final class BitmapLruCache extends LruCache<String, Object> {
    @Override
    public final int sizeOf(String str, Object obj) {
        return !(obj instanceof Bitmap) ? 1 : ((Bitmap) obj).getHeight() * ((Bitmap) obj).getRowBytes();
    }

    public BitmapLruCache(int i) {
        super(i);
    }
}

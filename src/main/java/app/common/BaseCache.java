/*
 * Base for caches that keeps the application context and a shared LRU memory cache with a
 * 10485760-unit budget, counted by BitmapLruCache.sizeOf.
 */
package app.common;

import android.content.Context;

import com.rd.mhzm.BaseActivity;

public abstract class BaseCache<K, V> {
    public final Context appContext;
    public final BitmapLruCache memoryCache;

    public BaseCache(BaseActivity activity) {
        memoryCache = new BitmapLruCache(10485760);
        this.appContext = activity.getApplicationContext();
    }
}

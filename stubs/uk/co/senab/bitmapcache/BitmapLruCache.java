// Stand-in for Android-BitmapCache (uk.co.senab.bitmapcache, not served): a memory cache of bitmap
// drawables by key, holding at most the given share of the app's maximum heap, least recently used first out.
package uk.co.senab.bitmapcache;

import android.content.Context;
import android.util.LruCache;

public class BitmapLruCache {
    private final LruCache<String, CacheableBitmapDrawable> memoryCache;

    public BitmapLruCache(Context context, float memoryFraction) {
        int maxBytes = (int) (Runtime.getRuntime().maxMemory() * memoryFraction);
        memoryCache = new LruCache<String, CacheableBitmapDrawable>(Math.max(1, maxBytes)) {
            @Override
            protected int sizeOf(String key, CacheableBitmapDrawable value) {
                return value.getBitmap() == null ? 1 : value.getBitmap().getByteCount();
            }
        };
    }

    public CacheableBitmapDrawable get(String key) {
        return key == null ? null : memoryCache.get(key);
    }

    public CacheableBitmapDrawable put(CacheableBitmapDrawable drawable) {
        if (drawable == null || drawable.getUrl() == null) {
            return drawable;
        }
        memoryCache.put(drawable.getUrl(), drawable);
        return drawable;
    }

    public void remove(String key) {
        if (key != null) {
            memoryCache.remove(key);
        }
    }
}

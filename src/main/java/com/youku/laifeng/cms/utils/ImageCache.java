package com.youku.laifeng.cms.utils;

import android.graphics.drawable.Drawable;
import android.util.LruCache;

/**
 * Drawables made for the home cards (e.g. cover masks), kept by key for reuse.
 */
public class ImageCache {

    private static final LruCache<Integer, Drawable> sDrawables = new LruCache<>(32);

    public static Drawable getDrawable(int key) {
        return sDrawables.get(key);
    }

    public static void putDrawable(int key, Drawable drawable) {
        if (drawable != null) {
            sDrawables.put(key, drawable);
        }
    }
}

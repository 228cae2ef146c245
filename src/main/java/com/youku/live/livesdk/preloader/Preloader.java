/*
 * Process-wide cover cache shared between the room entry and the room page. loadFromNav starts an
 * asynchronous image load, its listener stores the bitmap by URL when loading completes, and
 * getPreloadDrawable reads it back. getPreloadDrawable finds nothing until the load has finished.
 */
package com.youku.live.livesdk.preloader;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Loads a room's cover while the room page is being opened, so the page can show it at once.
 */
public class Preloader {
    private static final Preloader INSTANCE = new Preloader();

    /**
     * Concurrent because the loader's callback writes it while the page may read it from another
     * thread.
     */
    private final Map<String, Bitmap> mBitmaps = new ConcurrentHashMap<>();

    public static Preloader getInstance() {
        return INSTANCE;
    }

    /**
     * Starts loading the cover named by the room intent ("intent.data.come.in.room.anchor.url").
     */
    public void loadFromNav(Intent intent) {
        if (intent == null) {
            return;
        }
        final String url = intent.getStringExtra("intent.data.come.in.room.anchor.url");
        // Returns early for an empty address, a cover already held, or an image loader that is not
        // yet initialised; in each case nothing is loaded.
        if (TextUtils.isEmpty(url) || mBitmaps.containsKey(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    // Clearing first keeps at most one cover: loading room B's cover drops room
                    // A's, so a later lookup of A's address returns null.
                    mBitmaps.clear();
                    mBitmaps.put(url, loadedImage);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });
    }

    /**
     * The cover loaded for the address, or null when it was not preloaded.
     */
    public Drawable getPreloadDrawable(String url, Context context) {
        // A null address is checked first because a ConcurrentHashMap lookup with a null key
        // throws.
        Bitmap bitmap = url != null ? mBitmaps.get(url) : null;
        if (bitmap == null) {
            return null;
        }
        // With a context the drawable takes the resources' screen density; without one it falls
        // back to the constructor that sets no density.
        return context != null ? new BitmapDrawable(context.getResources(), bitmap) : new BitmapDrawable(bitmap);
    }
}

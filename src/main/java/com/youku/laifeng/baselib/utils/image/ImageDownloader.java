/*
 * Loads an image into memory through the shared Universal Image Loader and passes the outcome to
 * an ImageLoadCallback: the uri with the bitmap on success, or the uri with a numeric code on
 * failure.
 */
package com.youku.laifeng.baselib.utils.image;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Loads an image into memory through Universal Image Loader.
 */
public class ImageDownloader {

    /** Result code of a failed load: the ordinal of the loader's failure type. */
    public static void loadBitmap(String url, final ImageLoadCallback callback) {
        ImageLoader loader = ImageLoader.getInstance();
        // The loader must be initialised before it loads, so the default configuration is applied
        // once when a context is available.
        if (!loader.isInited() && AppContext.getContext() != null) {
            loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
        loader.loadImage(url, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                callback.onLoaded(imageUri, loadedImage);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                // When the loader gives no failure reason, the code is -1.
                callback.onFailed(imageUri, failReason == null ? -1 : failReason.getType().ordinal());
            }
        });
    }
}

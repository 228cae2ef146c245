/*
 * Wraps Universal Image Loader for image views through one lazily created instance.
 * displayRoundImage builds rounded, cached display options around a single placeholder and passes
 * them to displayImage. displayImage hands the url, view and options to the library's shared
 * ImageLoader.
 */
package com.youku.laifeng.usercontent.utils;

import android.graphics.Bitmap;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * @Describe: Image加载的满足调用的工具类
 */

public class ImageLoderUtils {
    private ImageLoderUtils() {
    }

    public static ImageLoderUtils getInstance() {
        return ImageLoderUtils.Holder.INSTANCE;
    }

    public void displayRoundImage(String url, ImageView imageView, @DrawableRes int placeholderId) {
        // The placeholder shows while loading and on failure, images are cached in memory and on
        // disk, and corners are rounded with a radius of 150 pixels.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnFail(placeholderId)
                .showImageOnFail(placeholderId)
                .showImageOnLoading(placeholderId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(150))
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .build();
        this.displayImage(url, imageView, options);
    }

    public void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }

    /**
     * INSTANCE is created on the first getInstance call, and class initialisation makes that
     * creation happen once even with concurrent callers.
     */
    private static class Holder {
        private static final ImageLoderUtils INSTANCE = new ImageLoderUtils();
    }
}

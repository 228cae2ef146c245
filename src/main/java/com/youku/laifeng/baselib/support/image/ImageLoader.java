package com.youku.laifeng.baselib.support.image;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import com.youku.laifeng.baselib.utils.AppContext;

/**
 * Shows network images in image views through Universal Image Loader, set up with the defaults
 * on first use.
 */
public class ImageLoader {

    private static com.nostra13.universalimageloader.core.ImageLoader loader() {
        com.nostra13.universalimageloader.core.ImageLoader loader =
                com.nostra13.universalimageloader.core.ImageLoader.getInstance();
        if (!loader.isInited() && AppContext.getContext() != null) {
            loader.init(ImageLoaderConfiguration.createDefault(AppContext.getContext()));
        }
        return loader;
    }

    /** Shows the image of url in the view; options null means the loader's defaults. */
    public static void displayImage(String url, ImageView imageView, DisplayImageOptions options) {
        loader().displayImage(url, imageView, options);
    }

    public static void loadImage(String url, ImageView imageView, DisplayImageOptions options) {
        displayImage(url, imageView, options);
    }
}

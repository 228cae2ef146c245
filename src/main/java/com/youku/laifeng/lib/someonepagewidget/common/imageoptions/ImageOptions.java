/*
 * Supplies Universal Image Loader display settings for round, faded-in images through one lazily
 * created shared instance. Callers get that instance with getInstance and then ask it for a new
 * options object.
 */
package com.youku.laifeng.lib.someonepagewidget.common.imageoptions;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.youku.laifeng.lib.someonepagewidget.R;

public class ImageOptions {
    /**
     * volatile makes the instance written inside the lock visible to any thread that reads it
     * during the unlocked first check.
     */
    private volatile static ImageOptions mInstance = null;

    private ImageOptions() {

    }

    public static ImageOptions getInstance() {
        // Double-checked locking: the outer test avoids locking once the instance exists, and the
        // inner test stops two threads that both saw null from creating two instances.
        if (mInstance == null) {
            synchronized (ImageOptions.class) {
                if (mInstance == null) {
                    mInstance = new ImageOptions();
                }
            }
        }
        return mInstance;
    }

    /**
     * Builds a new options object on each call. Images are cached in memory and on disk, and one
     * drawable shows while loading, on failure and for an empty URI. RGB_565 uses two bytes per
     * pixel instead of four.
     */
    public DisplayImageOptions getRoundOption() {
        DisplayImageOptions LFUserPageRoundOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .showImageForEmptyUri(R.drawable.lf_crazymodulebackground)
                .showImageOnFail(R.drawable.lf_crazymodulebackground)
                .showImageOnLoading(R.drawable.lf_crazymodulebackground)
                .displayer(new FadeInBitmapDisplayer(150))
                .displayer(new RoundedBitmapDisplayer(150))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();
        return LFUserPageRoundOptions;
    }
}

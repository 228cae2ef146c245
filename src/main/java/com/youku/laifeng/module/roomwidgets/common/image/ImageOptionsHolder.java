package com.youku.laifeng.module.roomwidgets.common.image;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * The image loader options that the room widgets display their pictures with: kept in memory and
 * on disk, decoded without alpha; one shared instance.
 */
public class ImageOptionsHolder {
    private static final ImageOptionsHolder sInstance = new ImageOptionsHolder();
    private final DisplayImageOptions mDisplayOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .build();

    public static ImageOptionsHolder getInstance() {
        return sInstance;
    }

    public DisplayImageOptions getDisplayOptions() {
        return mDisplayOptions;
    }
}

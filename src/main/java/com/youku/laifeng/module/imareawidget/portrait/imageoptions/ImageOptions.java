/*
 * Gives out one shared instance, created lazily with double-checked locking. That instance builds
 * one set of image-loader display options for chat medal images on the first request and hands the
 * same object to every later caller.
 */
package com.youku.laifeng.module.imareawidget.portrait.imageoptions;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.youku.laifeng.module.room.R;

public class ImageOptions {

    /**
     * Volatile, so a thread that sees a non-null reference in the unlocked check also sees a fully
     * built instance.
     */
    private static volatile ImageOptions mInstance = null;

    private DisplayImageOptions mMedalOption;

    public static ImageOptions getInstance() {

        if (mInstance == null)
            synchronized (ImageOptions.class) {
                // The unlocked check skips the lock once the instance exists; this second check,
                // under the class lock, keeps two racing threads from each creating one.
                if (mInstance == null) {
                    mInstance = new ImageOptions();
                }
            }
        return mInstance;
    }

    public DisplayImageOptions getChatMedalOption(){
        // Built once and cached. The default medal drawable shows while loading, on failure and
        // for an empty URI, and RGB_565 uses two bytes per pixel instead of four.
        if (mMedalOption == null)
            synchronized (ImageOptions.class) {
                if (mMedalOption == null) {
                    mMedalOption = new DisplayImageOptions.Builder()
                            .cacheInMemory(true)
                            .cacheOnDisk(true)
                            .considerExifParams(true)
                            .showImageForEmptyUri(R.drawable.lf_medal_default_chat)
                            .showImageOnLoading(R.drawable.lf_medal_default_chat)
                            .showImageOnFail(R.drawable.lf_medal_default_chat)
                            .bitmapConfig(Bitmap.Config.RGB_565)
                            .build();
                }
            }
        return mMedalOption;
    }
}

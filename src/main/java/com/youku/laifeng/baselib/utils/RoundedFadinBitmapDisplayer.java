/*
 * Extends Universal Image Loader's rounded displayer. The parent's display puts the rounded bitmap
 * in place first, and only then does the fade-in start on the same view. Loads from disc or memory
 * cache show the image at once, with no animation.
 */
package com.youku.laifeng.baselib.utils;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows the image with rounded corners and fades it in when it came from the network.
 */
public class RoundedFadinBitmapDisplayer extends RoundedBitmapDisplayer {

    /**
     * Fade length in milliseconds, fixed at construction and used for every network load.
     */
    private final int durationMillis;

    public RoundedFadinBitmapDisplayer(int cornerRadiusPixels, int durationMillis) {
        super(cornerRadiusPixels);
        this.durationMillis = durationMillis;
    }

    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        super.display(bitmap, imageAware, loadedFrom);
        if (loadedFrom == LoadedFrom.NETWORK) {
            FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), durationMillis);
        }
    }
}

/*
 * Centre-crops the source to the target aspect ratio, then scales the crop to exactly the target
 * width and height. A null source or a width or height of zero or less returns the source
 * unchanged.
 */
package com.youku.live.dago.liveplayback.view;

import android.graphics.Bitmap;

import com.taobao.phenix.bitmap.BitmapProcessor;

/** Cuts the middle of a picture to the given width-to-height ratio and scales it to that size. */
public class ScaleCropBitmapProcessor implements BitmapProcessor {

    private final int mWidth;
    private final int mHeight;

    public ScaleCropBitmapProcessor(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    @Override
    public Bitmap process(String url, Bitmap source) {
        if (source == null || mWidth <= 0 || mHeight <= 0) {
            return source;
        }
        float targetRatio = mWidth / (float) mHeight;
        int w = source.getWidth();
        int h = source.getHeight();
        int cropW = w;
        int cropH = h;
        // A source wider than the target ratio loses width, otherwise height: a 1000 by 500 source
        // for a 300 by 300 target keeps a 500-wide crop starting at x 250, and a 500 by 1000
        // source keeps a 500-high crop starting at y 250.
        if (w / (float) h > targetRatio) {
            cropW = Math.round(h * targetRatio);
        } else {
            cropH = Math.round(w / targetRatio);
        }
        Bitmap cropped = Bitmap.createBitmap(source, (w - cropW) / 2, (h - cropH) / 2, cropW, cropH);
        // The crop is scaled with filtering, which smooths the result when sizes differ.
        return Bitmap.createScaledBitmap(cropped, mWidth, mHeight, true);
    }
}

package com.youku.laifeng.facetime.adapter;

import android.widget.ImageView;

import com.youku.laifeng.baselib.support.image.ImageLoader;
import com.youku.laifeng.baselib.utils.LFImageLoaderTools;

/**
 * Loads the images that the video-call layouts bind: network images (round, or with rounded
 * corners of the given dp) and local video files' covers.
 */
public class ImageViewAttrAdapter {

    public static void loadImage(ImageView view, String url) {
        ImageLoader.displayImage(url, view, LFImageLoaderTools.getInstance().getRoundOptionForAnchorIcon());
    }

    public static void loadImage(ImageView view, String url, int radiusDp) {
        ImageLoader.displayImage(url, view, LFImageLoaderTools.getInstance().getDisplayOptions(radiusDp, 0));
    }

    public static void loadImageFile(ImageView view, String path) {
        ImageLoader.displayImage(path == null ? null : "file://" + path, view, LFImageLoaderTools.getInstance().getRectOption());
    }
}

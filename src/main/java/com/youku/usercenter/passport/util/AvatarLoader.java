/*
 * Hands a portrait URL to the shared Universal Image Loader for display in a view, through one
 * eager singleton.
 */
package com.youku.usercenter.passport.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows account portraits, through the app's image loader.
 */
public class AvatarLoader {
    private static final AvatarLoader INSTANCE = new AvatarLoader();

    public static AvatarLoader getInstance() {
        return INSTANCE;
    }

    public void loadImage(ImageView view, String url) {
        // Returns quietly when the loader was never initialised, since displayImage would
        // otherwise throw.
        if (view == null || TextUtils.isEmpty(url) || !ImageLoader.getInstance().isInited()) {
            return;
        }
        ImageLoader.getInstance().displayImage(url, view);
    }
}

package com.youku.resource.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

/**
 * Loads a picture by its url into an image view.
 */
public class ImageLoader {

    public static void load(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        Phenix.instance().load(url).into(view);
    }

    /**
     * The form the corner marks call; the loader has one way of loading, so the flag selects nothing.
     */
    public static void load(ImageView view, String url, boolean flag) {
        load(view, url);
    }
}

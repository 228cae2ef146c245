// Stand-in for the account SDK's image helper (com.ali.user.mobile, not served): shows an image
// from its address through the app's image loader (Universal Image Loader).
package com.ali.user.mobile.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImageUtil {
    public static void updateImage(ImageView view, String url) {
        if (view != null && !TextUtils.isEmpty(url) && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}

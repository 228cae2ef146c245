package com.youku.laifeng.livestudio.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;

import java.util.HashMap;
import java.util.Map;

/**
 * The studio's remote pictures, by name: each name stands for an image address, loaded into a view
 * through Phenix. The addresses are not in the tree, so no name has one and nothing is loaded.
 */
public class ImageLoader {
    private static final Map<String, String> sImageUrls = new HashMap<>();

    public static String getImageUrl(String name) {
        return sImageUrls.get(name);
    }

    public static void loadImage(ImageView view, String name) {
        String url = getImageUrl(name);
        if (view == null || TextUtils.isEmpty(url) || Phenix.instance() == null) {
            return;
        }
        Phenix.instance().load(url).into(view);
    }
}

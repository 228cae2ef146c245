package com.youku.laifeng.baseutil.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * Bitmap decoding.
 */
public class BitmapUtil {

    /**
     * The drawable resource decoded at its own size, or null when it cannot be decoded.
     */
    public static Bitmap decodeResource(Resources resources, int id) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = false;
            return BitmapFactory.decodeResource(resources, id, options);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}

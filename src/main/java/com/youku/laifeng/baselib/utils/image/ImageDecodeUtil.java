package com.youku.laifeng.baselib.utils.image;

import android.graphics.BitmapFactory;

/**
 * Reads image dimensions without decoding the pixels.
 */
public class ImageDecodeUtil {

    /** {width, height} of the image file; {0, 0} when it is not an image. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}

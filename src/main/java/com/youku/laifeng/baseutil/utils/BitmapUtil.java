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

    /** Saves the picture as a JPEG in the app's cache; its path, or null when there is none or it cannot be written. */
    public static String saveBitmap(Bitmap bitmap, android.content.Context context) {
        if (bitmap == null) {
            return null;
        }
        java.io.File dir = new java.io.File(context.getCacheDir(), "bitmap");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        java.io.File file = new java.io.File(dir, System.currentTimeMillis() + ".jpg");
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return null;
            }
            return file.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (java.io.IOException ignored) {
                }
            }
        }
    }
}

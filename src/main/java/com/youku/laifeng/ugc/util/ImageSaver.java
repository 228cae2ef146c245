package com.youku.laifeng.ugc.util;

import android.graphics.Bitmap;

import com.youku.laifeng.baselib.utils.image.ImageFileUtil;

import java.io.File;

/**
 * Saves a shown picture into a folder, under a file name made from the picture's address, so the
 * same picture saved twice keeps one file.
 */
public class ImageSaver {

    public static boolean saveBitmap(File dir, Bitmap bitmap, String url) {
        if (dir == null || bitmap == null) {
            return false;
        }
        String name = (url == null ? String.valueOf(System.currentTimeMillis()) : Integer.toHexString(url.hashCode())) + ".png";
        return ImageFileUtil.saveBitmap(bitmap, name, dir.getAbsolutePath());
    }
}

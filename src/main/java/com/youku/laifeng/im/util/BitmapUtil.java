/*
 * Reads an image file's EXIF orientation as a clockwise angle and rotates a bitmap by an angle, so
 * passing getPictureDegree's result to rotate shows a photo upright.
 */
package com.youku.laifeng.im.util;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.IOException;

public class BitmapUtil {
    private static transient IpChange $ipChange;

    public static int getPictureDegree(String path) {
        int degree = 0;
        IpChange ipChange = $ipChange;
        // When AndroidInstantRuntime supports this method's key, the call goes to ipc$dispatch and
        // its result is returned instead of running the body; rotate starts the same way.
        if (AndroidInstantRuntime.support(ipChange, "24091")) {
            return ((Integer) ipChange.ipc$dispatch("24091", new Object[]{path})).intValue();
        }
        try {
            // EXIF values 3, 6 and 8 map to 180, 90 and 270 degrees; a missing tag reads as 1, and
            // it and any other value leave 0.
            switch (new ExifInterface(path).getAttributeInt("Orientation", 1)) {
                case 3:
                    degree = 180;
                    break;
                case 6:
                    degree = 90;
                    break;
                case 8:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            // An unreadable file is logged and reported as 0, so the image stays unrotated.
            e.printStackTrace();
        }
        return degree;
    }

    public static Bitmap rotate(Bitmap bitmap, int degree) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "24096")) {
            return (Bitmap) ipChange.ipc$dispatch("24096", new Object[]{bitmap, Integer.valueOf(degree)});
        } else if (degree == 0) {
            return bitmap;
        } else {
            if (bitmap != null) {
                Matrix matrix = new Matrix();
                matrix.setRotate((float) degree);
                try {
                    Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The source is recycled once the copy exists, so callers must use only the
                    // returned bitmap afterwards.
                    bitmap.recycle();
                    return bmp;
                } catch (OutOfMemoryError ex) {
                    // On OutOfMemoryError the original, unrecycled bitmap comes back unrotated.
                    ex.printStackTrace();
                }
            }
            return bitmap;
        }
    }
}

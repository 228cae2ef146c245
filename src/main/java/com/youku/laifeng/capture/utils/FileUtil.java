package com.youku.laifeng.capture.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Files of the capture's assets, read through the context of the capture view on screen.
 */
public class FileUtil {

    /** The bitmap of an asset file, or null when there is no context or no such asset. */
    public static Bitmap getImageFromAssetsFile(String fileName) {
        Context context = ContextHolder.instance().getContext();
        if (context == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // nothing to close
                }
            }
        }
    }

    /** The text of a raw resource (a shader), or null when there is no context or no such resource. */
    public static String readShaderFromRawResource(int resourceId) {
        Context context = ContextHolder.instance().getContext();
        if (context == null) {
            return null;
        }
        InputStream is = null;
        try {
            is = context.getResources().openRawResource(resourceId);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = is.read(buffer)) > 0) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (Exception e) {
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    // nothing to close
                }
            }
        }
    }
}

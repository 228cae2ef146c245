/*
 * Builds the files and folders of the publish screens under the app's cache or external files
 * folders, and copies one file to another. newFile does the shared work: it creates the folder
 * when absent and names the file by the current time, so callers in this package only choose the
 * folder and the type. The thumbnail and checkpoint folders are created on first use and returned
 * as absolute paths that stay the same on every call.
 */
package com.youku.laifeng.ugcpub.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files of the publish screens: pictures and videos taken by the camera (type 2 is a video, other
 * types are pictures), temporary videos made while editing, thumbnails and the upload checkpoints.
 */
public class PictureUtils {

    public static File createCameraFile(Context context, int type) {
        // Goes through dir(), so a camera file lands in the internal files folder when external
        // storage is unavailable.
        return newFile(dir(context, Environment.DIRECTORY_PICTURES), type);
    }

    /** A temporary video under the app's cache, for a video being processed. */
    public static File createLiteVideoFile(Context context, int type) {
        // newFile creates the lite_video folder if it is missing.
        return newFile(new File(context.getCacheDir(), "lite_video"), type);
    }

    public static String getSaveThumbnailDir(Context context) {
        File dir = new File(context.getCacheDir(), "thumbnail");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /** The folder where a resumable upload keeps its checkpoints. */
    public static String createOssRecoder(Context context) {
        File dir = new File(context.getCacheDir(), "oss_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Returns false without touching anything when source is null or missing or dest is null;
     * otherwise creates dest's parent folders and overwrites dest.
     */
    public static boolean copyFile(File source, File dest) {
        if (source == null || !source.exists() || dest == null) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(dest);
            // Only the n bytes each read returns are written, so the last partial chunk is copied
            // exactly.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException ignored) {
            }
        }
    }

    private static File dir(Context context, String type) {
        // getExternalFilesDir returns null when external storage is not available, hence the
        // fallback to internal storage.
        File dir = context.getExternalFilesDir(type);
        return dir != null ? dir : context.getFilesDir();
    }

    static File newFile(File dir, int type) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String time = new SimpleDateFormat("yyyyMMdd_HHmmssSSS", Locale.CHINA).format(new Date());
        // The time is formatted to the millisecond, so a video gets a name of the form
        // VID_yyyyMMdd_HHmmssSSS.mp4 and any other type IMG_ with .jpg.
        return type == 2 ? new File(dir, "VID_" + time + ".mp4") : new File(dir, "IMG_" + time + ".jpg");
    }
}

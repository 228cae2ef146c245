package com.youku.laifeng.ugcpub.util;

import android.content.Context;

import java.io.File;

/**
 * Working files of the video recorder and editor: the recorded clips, the merged and edited
 * outputs and the frames of the cover and effect pickers, kept in one temporary folder that is
 * emptied when the recorder closes.
 */
public class CoverFileUtil {

    private static File tempDir(Context context) {
        File dir = new File(context.getCacheDir(), "video_record");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** A new file for a recorded clip. */
    public static File createClipFile(Context context, int type) {
        return PictureUtils.newFile(tempDir(context), type);
    }

    /** A new file for a merged or processed video. */
    public static File createOutputFile(Context context, int type) {
        return PictureUtils.newFile(tempDir(context), type);
    }

    /** Deletes every working file of the recorder. */
    public static void clearTempFiles(Context context) {
        File[] files = tempDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                deleteFile(file);
            }
        }
    }

    /** A new file for a video made while editing. */
    public static File createVideoFile(Context context, int type) {
        return PictureUtils.newFile(tempDir(context), type);
    }

    /** The folder of the editor's working files. */
    public static String getTempDirPath(Context context) {
        return tempDir(context).getAbsolutePath();
    }

    /** A new empty folder for the frames of the effect picker. */
    public static String getTempDir(Context context) {
        return newDir(context, "effect_frames");
    }

    /** A new empty folder for the frames of the cover picker. */
    public static String getCoverDir(Context context) {
        return newDir(context, "cover_frames");
    }

    private static String newDir(Context context, String name) {
        File dir = new File(tempDir(context), name + "_" + System.currentTimeMillis());
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    /** Saves the frame as a JPEG named by its time in the folder; its path, or null on failure. */
    public static String saveFrame(android.graphics.Bitmap frame, String dir, long time) {
        File file = new File(dir, time + ".jpg");
        java.io.FileOutputStream out = null;
        try {
            out = new java.io.FileOutputStream(file);
            frame.compress(android.graphics.Bitmap.CompressFormat.JPEG, 85, out);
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

    /** Deletes the file, or the folder with everything in it. */
    public static void deleteFile(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}

package com.youku.laifeng.ugcpub.util;

import android.content.Context;

import java.io.File;

/**
 * Working files of the video recorder: the recorded clips and the merged outputs, kept in one
 * temporary folder that is emptied when the recorder closes.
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
                file.delete();
            }
        }
    }
}

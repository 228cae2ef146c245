/*
 * Static file helpers: one makes sure a path is a directory, creating it if allowed, and one
 * copies a file's bytes through NIO channels. Both return a boolean and log failures instead of
 * throwing.
 */
package com.youku.arch.solid.dev.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class FileUtils {

    public static boolean ensureDirExist(String dir, boolean create) {
        File f = new File(dir);
        if (f.isDirectory()) {
            return true;
        }

        if (!create) {
            DLog.e(dir + " is not exist or is not directory.");
            return false;
        }

        // With create set, a plain file at the path is deleted so the directory can take its
        // place; mkdirs also builds missing parents.
        if (f.isFile()) {
            if (!f.delete()) {
                DLog.e(dir + " is file, and cann't be successfully deleted.");
                return false;
            }
        }

        if (f.mkdirs()) {
            return true;
        }

        DLog.e(dir + " is not exist, and cann't be successfully created.");
        return false;
    }

    public static boolean copyFile(File srcFile, File destFile) {
        boolean result = false;
        FileChannel srcChannel = null;
        FileChannel destChannel = null;
        try {
            srcChannel = new FileInputStream(srcFile).getChannel();
            destChannel = new FileOutputStream(destFile).getChannel();
            // Copies srcChannel.size() bytes from position 0; the output stream has already
            // truncated any existing destination.
            destChannel.transferFrom(srcChannel, 0, srcChannel.size());
            result = true;
        } catch (Exception e) {
            DLog.e("Failed to copy " + srcFile.getPath() + " to " + destFile.getPath());
        } finally {
            // Close failures are ignored, so the result reflects only the copy itself.
            try {
                if (srcChannel != null) {
                    srcChannel.close();
                }
                if (destChannel != null) {
                    destChannel.close();
                }
            } catch (Exception e) {
            }
        }

        return result;
    }

}

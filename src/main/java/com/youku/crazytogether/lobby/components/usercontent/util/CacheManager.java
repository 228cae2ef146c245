/*
 * Measures and empties the app's internal and external cache directories by walking them
 * recursively. The size is a plain byte sum made readable by the platform formatter. Clearing
 * deletes the contents but keeps the two cache directories themselves.
 */
package com.youku.crazytogether.lobby.components.usercontent.util;

import android.content.Context;
import android.text.format.Formatter;

import java.io.File;

/**
 * The app's cache folders (internal and external): their total size, readable, and clearing them.
 */
public class CacheManager {

    public static String getCacheSize(Context context) {
        // getExternalCacheDir can be null when shared storage is unavailable; folderSize counts
        // that as 0. For example, a 100-byte and a 200-byte file plus a subfolder holding 50 bytes
        // sum to 350.
        long size = folderSize(context.getCacheDir()) + folderSize(context.getExternalCacheDir());
        return Formatter.formatFileSize(context, size);
    }

    /** Deletes everything inside the cache folders; false when something could not be deleted. */
    public static boolean clearCache(Context context) {
        // Both results are computed before being combined, so the external cache is still cleared
        // when the internal one fails.
        boolean internal = clearFolder(context.getCacheDir());
        boolean external = clearFolder(context.getExternalCacheDir());
        return internal && external;
    }

    private static long folderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        // listFiles returns null on an I/O error or when the entry cannot be listed; that entry
        // then adds nothing.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += folderSize(child);
            }
        }
        return size;
    }

    private static boolean clearFolder(File dir) {
        if (dir == null || !dir.exists()) {
            // A missing directory has nothing to clear, so it counts as success.
            return true;
        }
        boolean ok = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A directory is emptied first because File.delete fails on a non-empty directory.
                if (child.isDirectory()) {
                    ok &= clearFolder(child);
                }
                // Every failure is accumulated rather than returned at once, so one undeletable
                // file does not stop the rest from being removed.
                ok &= child.delete();
            }
        }
        return ok;
    }
}

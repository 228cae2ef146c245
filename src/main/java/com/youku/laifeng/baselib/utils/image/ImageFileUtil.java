package com.youku.laifeng.baselib.utils.image;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Image file helpers.
 */
public class ImageFileUtil {

    private static final long MAX_SIZE = 20L * 1024 * 1024;

    /** Writes the bitmap as a PNG file of the given name into dir; false when it fails. */
    public static boolean saveBitmap(Bitmap bitmap, String name, String dir) {
        if (bitmap == null || name == null || dir == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes the bitmap as a PNG file of the given name into GARBETO/dir/id on external storage;
     * its path, or null when it fails.
     */
    public static String saveBitmap(Bitmap bitmap, String name, String dir, long id) {
        String folder = Environment.getExternalStorageDirectory() + File.separator + "GARBETO"
                + File.separator + dir + File.separator + id;
        return saveBitmap(bitmap, name, folder) ? folder + File.separator + name : null;
    }

    /** The paths of the files in dir, newest first; empty when there is none. */
    public static List<String> listFilePaths(String dir) {
        List<String> paths = new ArrayList<>();
        File[] files = dir == null ? null : new File(dir).listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            for (File file : files) {
                if (file.isFile()) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /** The size of an image path in bytes, 0 when there is no such file. */
    public static long getFileSize(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * The size as a label: "0B" for an empty or missing file, "大于20M" above 20 MB, else B, K or M
     * with up to two decimals (e.g. "1.5M").
     */
    public static String getFileSizeText(File file) {
        long size = file != null && file.isFile() ? file.length() : 0;
        if (size == 0) {
            return "0B";
        }
        if (size > MAX_SIZE) {
            return "大于20M";
        }
        DecimalFormat df = new DecimalFormat("#.##");
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024.0) + "K";
        }
        return df.format(size / (1024.0 * 1024.0)) + "M";
    }

    /** The local path of an image uri: a file uri's path, or the media store's data column; null when unknown. */
    public static String getFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }
}

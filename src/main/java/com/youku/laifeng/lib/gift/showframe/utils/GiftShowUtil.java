/*
 * Copies files or whole folders out of the app's assets into the file system, and deletes a file
 * tree recursively. copyAssets treats any asset path that lists children as a folder: it creates
 * the target folder and calls itself for each child. Other paths are passed to copyAssetsFile,
 * which streams the bytes and reports success as a boolean. Errors are printed and swallowed, so a
 * failed copy can leave a partial tree behind.
 */
package com.youku.laifeng.lib.gift.showframe.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GiftShowUtil {

    /**
     * 复制assets下的文件夹及其里面的文件，同时复制文件
     *
     * @param context
     * @param oldPath 原始目录例如gift/ 例如 gift/3001/
     * @param newPath 目标路径 例如 /sdcard/ 例如 /storage/gift
     */
    public static void copyAssets(Context context, String oldPath, String newPath) {
        if(TextUtils.isEmpty(oldPath) || TextUtils.isEmpty(newPath)){
            return;
        }
        final String sparator = File.separator;
        try {
            String fileNames[] = context.getResources().getAssets().list(oldPath);
            // An asset file lists no children, so an empty listing is taken as a file; an empty
            // asset folder goes the same way.
            if (fileNames.length > 0) {// 如果是目录
                // 如果文件夹不存在，或者建立文件夹失败
                File file = new File(newPath);
                if (!file.exists()) {
                    if (!file.mkdirs())
                        return;
                }
                for (String fileName : fileNames) {
                    // The separator is added only when missing, so "gift/" and "gift" both become
                    // "gift/a.png" for child "a.png".
                    copyAssets(context, oldPath.endsWith(sparator) ? oldPath + fileName : oldPath + sparator + fileName, newPath + sparator + fileName);
                }
            } else  { // 如果是文件
                copyAssetsFile(context, oldPath, newPath);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 复制文件
     * @param resource assets 内的源文件路径
     * @param destination 目标文件 全路径，比如/data/data/com.test/files/xxx.txt
     */
    public static boolean copyAssetsFile(Context context, String resource, String destination) {
        @SuppressWarnings("resource")

        boolean flag = false;
        InputStream is = null;
        OutputStream os = null;
        try {
            File desFile = new File(destination);
            // The parent folders are created first; if that fails, nothing is opened and false is
            // returned.
            if (!desFile.getParentFile().exists()) {
                if (!desFile.getParentFile().mkdirs()) {
                    return false;
                }
            }
            is = new BufferedInputStream(context.getAssets().open(resource));
            os = new FileOutputStream(destination);
            // Copies in 1 KB chunks and writes only the count read, since the last chunk is
            // usually shorter.
            byte[] buffer = new byte[1024];
            int  length;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            // Set only after the stream reaches its end, so any IOException leaves the result
            // false.
            flag = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed in its own try, so a failure closing the input still lets the
            // output be closed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return flag;
    }

    /**
     * 递归删除文件夹与文件夹里面的内容
     * @param file
     */
    public static void deleteAllFiles(File file) {
        if (file.isFile()) {
            file.delete();
        } else if (file.isDirectory()) {
            // A folder can only be deleted once it is empty, so its children are removed
            // depth-first before the folder itself; delete results are ignored.
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
            } else {
                for (File f : childFile) {
                    deleteAllFiles(f);
                }
                file.delete();
            }
        }
    }
}

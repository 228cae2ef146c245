/*
 * Copies bundled assets to local storage. copyAssetResource2File does the actual work, a 1 KB
 * stream copy that reports failure as false instead of throwing. The helpers build paths under the
 * cache directory and call it for a single file or for a whole asset tree, recursing through
 * directories. The last helper builds a path under the app's external files directory.
 */
package com.youku.ykmediafilterengine.utils;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Common {

    /**
     * copy asset文件资源
     * @param oriPath asset的路径
     * @param storePath 存储路径
     * @return 是否拷贝成功
     */
    public static boolean copyAssetResource2File(Context context, String oriPath, String storePath) {
        // The streams are closed in the try and again in finally by closeQuietly. The finally pass
        // covers exits through an exception, and closing an already closed stream has no effect.
        boolean result;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            is = context.getAssets().open(oriPath);
            File         f  = new File(storePath);
            // Creates or truncates the target file. Its parent directory must already exist, or
            // the exception makes the method return false.
            os = new FileOutputStream(f);
            byte[]                       buffer = new byte[1024];
            int                          length = 0;
            while ((length = is.read(buffer)) != -1) {
                os.write(buffer, 0, length);
            }
            os.flush();
            is.close();
            os.close();
            // Makes the copy readable by its owner.
            f.setReadable(true);
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
            result = false;
        } finally {
            closeQuietly(is);
            closeQuietly(os);
        }
        return result;
    }

    /**
     * Swallows IOException so cleanup cannot change the method's result.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }


    /**
     * copy asset文件资源
     * @param oriPath asset的路径
     * @return 相应的存储路径
     */
    public static String copyAssetResource2DefaultPath(Context context, String oriPath) {
        int index = oriPath.indexOf('/');
        // The asset path is appended as is, so "models/a.bin" maps to <cache>/models/a.bin.
        // Returns "" if the copy fails.
        String storePath = context.getCacheDir().getPath() + File.separator + oriPath;
        boolean result = copyAssetResource2File(context, oriPath, storePath);
        return result ? storePath : "";
    }


    /**
     * copy asset文件资源
     * @param oriPath asset的路径
     * @return 相应的存储路径
     */
    public static String copyAssetDirectory2DefaultPath(Context context, String oriPath) {

        //文件需要拷贝到的路径
        String toPath = context.getCacheDir().getPath() + "/" + oriPath;
        File file = new File(toPath);
        // An existing target, file or directory, is returned without copying, so content from an
        // earlier run is reused as is.
        if (file.exists()) {
           return toPath;
        }
        String[] assetFilesStrings = {};

        try {
            // AssetManager.list returns a directory's children and an empty array for a plain
            // file, which is how the branches below tell them apart.
            assetFilesStrings = context.getAssets().list(oriPath);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } //列出某目录下的文档列表

        if (assetFilesStrings != null && assetFilesStrings.length > 0) {
            File dir = new File(toPath);
            // Created before recursing so that each child's parent directory exists.
            dir.mkdirs();//创建文件夹

            for (String fileName : assetFilesStrings) {
                // Each child recurses with its own asset path; the returned paths are ignored.
                copyAssetDirectory2DefaultPath(context, oriPath + "/" + fileName);
            }
        } else {
          String tmpStorePath = context.getCacheDir().getPath() + "/" + oriPath;
            copyAssetResource2File(context, oriPath, tmpStorePath);
        }
        return context.getCacheDir().getPath() + "/" + oriPath ;
    }


    public static String getExternalFilesDir(Context context, String filename) {
        // getExternalFilesDir("") gives the app's external files root, and filename is appended
        // after the platform separator.
        String encodedVideoPath = context.getApplicationContext().getExternalFilesDir("").getAbsolutePath() + File.separator + filename;
        return encodedVideoPath;
    }


}

/*
 * Fetches one image over HTTP into a file named after its url. A callback is told only after the
 * whole body has been written and the file has taken its final name.
 */
package com.youku.crazytogether.app.modules.livehouse.model.download;

import com.youku.laifeng.baseutil.utils.MD5Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads splash advert images into a folder, each under the MD5 of its url, where the splash
 * screen looks for them. Runs on the caller's thread.
 */
public class AdvertImageCache {

    public interface Callback {
        void onDownloaded(File file);
    }

    private static final AdvertImageCache instance = new AdvertImageCache();

    public static AdvertImageCache getInstance() {
        return instance;
    }

    /**
     * Returns without calling back when the folder cannot be made, the answer is not 200, an
     * exception is thrown, or the final rename fails.
     */
    public void download(Callback callback, String dirPath, String url) {
        File dir = new File(dirPath);
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File target = new File(dir, MD5Util.ToMD5(url));
        // The body first goes into a file with ".part" added to its name, so a file under the
        // final name only ever appears whole.
        File part = new File(dir, target.getName() + ".part");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // A connect taking over 10 seconds, or a read stalling over 20, throws and lands in
            // the catch below.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(20000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
                in.close();
            }
            if (part.renameTo(target) && callback != null) {
                callback.onDownloaded(target);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Drops the partly written file so a later call starts over.
            part.delete();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

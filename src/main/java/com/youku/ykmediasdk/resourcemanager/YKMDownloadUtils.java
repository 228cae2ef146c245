/*
 * Downloads a zipped resource with OkHttp, saves it to a file, unpacks it with YKMUnzipUtils and
 * reports the outcome through onDownloadListener. downloadAsync only queues the request. The
 * callback runs on an OkHttp worker thread, streams the body to dstPath, unzips it into dstDir,
 * notifies the listener and deletes the zip file. All downloads of one instance share a single
 * client and its connection pool, so cancelAllDownload stops them together.
 */
package com.youku.ykmediasdk.resourcemanager;

import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class YKMDownloadUtils {
    private OkHttpClient mClient;
    private final String LOG_TAG = "[MediaRes]";
    public YKMDownloadUtils() {
        // Failed connections are not retried, so a single connection failure goes straight to
        // onFailure; redirects are followed.
        mClient = new OkHttpClient.Builder()
                .retryOnConnectionFailure(false)
                .connectionPool(  pool() )
                .followRedirects(true)
                .build();
    }

    /**
     * listener must be non-null, because both result paths call it without a check. It is called
     * on an OkHttp thread, not on the caller's thread.
     */
    public void downloadAsync(final String url, final String dstDir, final String dstPath, final onDownloadListener listener) {
        Request request = new Request.Builder().url(url).build();
        mClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e(LOG_TAG, "resource(" + url + ") download error:" + e.getMessage());
                listener.onDownloadError(dstPath);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[4096];
                FileOutputStream fos = null;
                InputStream is = null;
                int len = 0;
                File f = new File(dstPath);
                try {
                    is = response.body().byteStream();
                    fos = new FileOutputStream(f);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                    }
                    fos.flush();
                    // The stream is closed before unzipping so that the file is complete on disk.
                    // Setting fos to null stops the finally block from closing it again.
                    fos.close(); fos=null;

                    if(YKMUnzipUtils.unzipFile(dstDir, dstPath)) {
                        listener.onDownloadSuccess(dstPath);
                    } else {
                        listener.onDownloadError(dstPath);
                    }

                    f.delete();

                } catch (Exception e) {
                    listener.onDownloadError(dstPath);
                } finally {
                    try {
                        if (is != null) is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    try {
                        if (fos != null) fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    public interface onDownloadListener {
        void onDownloadSuccess(String dstPath);
        void onDownloadError(String dstPath);
    }

    public void cancelAllDownload() {
        // Cancels both queued and running calls. Cancelled calls end in onFailure, so their
        // listeners receive onDownloadError.
        mClient.dispatcher().cancelAll();
    }

    private ConnectionPool pool() {
        // 连接池允许的最大空闲连接是3，并且连接的活跃期是60秒
        return new ConnectionPool(3, 60, TimeUnit.SECONDS);
    }
}

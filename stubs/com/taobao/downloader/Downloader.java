// Stand-in for the downloader SDK (com.taobao.downloader, not served): fetches each item of a request over HTTP
// into the request's store folder, under the item's name, on a background thread, and tells the listener.
package com.taobao.downloader;

import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
    private static final Downloader INSTANCE = new Downloader();

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public void download(final DownloadRequest request, final DownloadListener listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean allSuccess = true;
                int tries = Math.max(1, request.downloadParam == null ? 1 : request.downloadParam.retryTimes);
                for (Item item : request.downloadList) {
                    File target = new File(request.downloadParam.fileStorePath, item.name);
                    IOException failure = null;
                    for (int i = 0; i < tries; i++) {
                        try {
                            fetch(item.url, target, listener);
                            failure = null;
                            break;
                        } catch (IOException e) {
                            failure = e;
                        }
                    }
                    if (failure == null) {
                        listener.onDownloadFinish(item.url, target.getAbsolutePath());
                    } else {
                        allSuccess = false;
                        listener.onDownloadError(item.url, -1, String.valueOf(failure.getMessage()));
                    }
                }
                listener.onFinish(allSuccess);
            }
        }, "downloader").start();
    }

    private static void fetch(String url, File target, DownloadListener listener) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            long total = connection.getContentLength();
            long done = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        listener.onDownloadProgress((int) (done * 100 / total));
                    }
                }
            } finally {
                out.close();
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}

/*
 * Keeps live-room resources under filesDir/ykl_resource/<biz>/<type>/<key> and fetches them with
 * OkHttp, on a new thread for each call. getResourcesPath only lists that folder, so a resource
 * counts as present once the folder holds any entry. reloadResouce checks the mobile-network
 * switch and downloads the url. It then either unpacks the zip stream into the folder or writes
 * one file there. On success the listener gets onDownloadFinish, onProcessSuccess and
 * onFinish(true); otherwise it gets error callbacks and onFinish(false).
 */
package com.youku.live.dago.widgetlib.interactive.resource.resource;

import android.content.Context;
import android.net.Uri;

import com.youku.laifeng.baseutil.networkevent.NetWorkUtil;
import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the live room's resources (gift and entrance animations) into the app's files, one
 * folder per business, type and url key, and finds them there again. A zip resource is unpacked
 * into its folder.
 */
public class YKLResourceManager {
    private static final String ROOT = "ykl_resource";
    /**
     * Eager singleton, so every download shares the single OkHttpClient below.
     */
    private static final YKLResourceManager INSTANCE = new YKLResourceManager();

    private final OkHttpClient mClient = new OkHttpClient();

    public static YKLResourceManager getInstance() {
        return INSTANCE;
    }

    /**
     * For biz "gift", type "anim" and key "abc" this gives <filesDir>/ykl_resource/gift/anim/abc;
     * the application context must already be available.
     */
    private File folder(String biz, String type, String key) {
        Context context = AppContextUtils.getApplicationContext();
        return new File(new File(new File(new File(context.getFilesDir(), ROOT), biz), type), key);
    }

    /** The files of a downloaded resource, or null when it is not there. */
    public List<String> getResourcesPath(String biz, String url, boolean isZip, String key, String type) {
        // listFiles gives null when the folder is missing, and url and isZip do not change the
        // result. For an unpacked zip the list holds the folder's top-level entries, subfolders
        // included.
        File[] files = folder(biz, type, key).listFiles();
        if (files == null || files.length == 0) {
            return null;
        }
        List<String> paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }
        return paths;
    }

    /**
     * Downloads the resource again on a worker thread. Over the mobile network it is downloaded
     * only when downloadIn4G allows it.
     */
    public void reloadResouce(final String biz, final String url, final boolean isZip, final String type, final String key,
                              final YKLDownloadListener listener, final boolean downloadIn4G) {
        // The listener is called on this worker thread, not the main thread, so UI work in
        // callbacks has to be posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Context context = AppContextUtils.getApplicationContext();
                // With downloadIn4G false and no Wi-Fi, only onDownloadError (code -1) and
                // onFinish(false) are called; onProcessFailure is not.
                if (!downloadIn4G && !NetWorkUtil.isWifiConnected(context)) {
                    listener.onDownloadError(url, -1, "download over the mobile network is off");
                    listener.onFinish(false);
                    return;
                }
                File dir = folder(biz, type, key);
                // Set only once the folder is created. A failure before that, such as a connection
                // error, leaves files of an earlier download in place.
                boolean started = false;
                try (Response response = mClient.newCall(new Request.Builder().url(url).build()).execute()) {
                    // A non-2xx reply passes its HTTP code and message to both failure callbacks.
                    // Returning here still closes the response through try-with-resources.
                    if (!response.isSuccessful() || response.body() == null) {
                        listener.onDownloadError(url, response.code(), response.message());
                        listener.onProcessFailure(url, response.code(), response.message());
                        listener.onFinish(false);
                        return;
                    }
                    // mkdirs does not empty an existing folder, so earlier files stay next to the
                    // new ones.
                    dir.mkdirs();
                    started = true;
                    InputStream in = response.body().byteStream();
                    String path;
                    if (isZip) {
                        unzip(in, dir);
                        path = dir.getAbsolutePath();
                    } else {
                        // For ".../gift/rose.png?x=1" the last segment is "rose.png", with the
                        // query excluded. new File(name).getName() keeps only the final name part,
                        // and the key is used when there is no segment.
                        String name = Uri.parse(url).getLastPathSegment();
                        File file = new File(dir, name == null ? key : new File(name).getName());
                        try (OutputStream out = new FileOutputStream(file)) {
                            copy(in, out);
                        }
                        path = file.getAbsolutePath();
                    }
                    listener.onDownloadFinish(url, path);
                    // Success is reported with code 0 and the folder path for a zip, or the file
                    // path otherwise.
                    listener.onProcessSuccess(url, 0, path);
                    listener.onFinish(true);
                } catch (Exception e) {
                    // Removes the whole folder after a failed write, so getResourcesPath returns
                    // null instead of partial files.
                    if (started) {
                        deleteAll(dir);
                    }
                    // String.valueOf turns a null exception message into "null" instead of passing
                    // null on.
                    listener.onDownloadError(url, -1, String.valueOf(e.getMessage()));
                    listener.onProcessFailure(url, -1, String.valueOf(e.getMessage()));
                    listener.onFinish(false);
                }
            }
        }).start();
    }

    private static void unzip(InputStream in, File dir) throws Exception {
        try (ZipInputStream zip = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                File file = new File(dir, entry.getName());
                // An entry whose canonical path falls outside the folder, for example "../x", is
                // skipped and not written.
                if (!file.getCanonicalPath().startsWith(dir.getCanonicalPath())) {
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parents are created per file because a zip may list a file before, or
                    // without, its directory entry.
                    file.getParentFile().mkdirs();
                    try (OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = zip.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                        }
                    }
                }
            }
        }
    }

    /**
     * Depth-first, with children before their parent, because File.delete fails on a directory
     * that is not empty.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    /**
     * Closes both streams itself after copying until read returns nothing more.
     */
    private static void copy(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.close();
        in.close();
    }
}

/*
 * Finds which resources are missing on disk and downloads them over HTTP into the app's files
 * folder. download queues one task on a shared single-thread executor, and that task fetches the
 * list's beans in order, so calls from anywhere run one at a time in call order. Each fetch writes
 * the body to a .tmp file beside the target. It then renames that file into place, or for a zip it
 * unpacks into a .unzip folder and renames the folder. The final path is therefore only ever
 * filled by a rename. The callback is called from the worker thread.
 */
package com.youku.live.dago.widgetlib.wedome.adapter.download;

import com.youku.live.dago.widgetlib.ailpbaselib.utils.AppContextUtils;
import com.youku.live.dago.widgetlib.interactive.resource.resource.YKLDownloadBean;
import com.youku.live.dago.widgetlib.protocol.DownloadAdapter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Downloads resources over http into files/ykl_resource/&lt;type&gt;/&lt;fileName&gt;, one after another
 * on a worker thread; a zip is unpacked into a folder of that name.
 */
public class YKLDownloadAdapter implements DownloadAdapter {

    /**
     * One thread shared by every adapter instance: downloads never overlap, and a slow one delays
     * those queued after it.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public List<YKLDownloadBean> checkResourceList(List<YKLDownloadBean> list) {
        List<YKLDownloadBean> missing = new ArrayList<>();
        if (list != null) {
            for (YKLDownloadBean bean : list) {
                // The only test is whether the target file or folder exists; its size and content
                // are not compared. Null beans are skipped.
                if (bean != null && !target(bean).exists()) {
                    missing.add(bean);
                }
            }
        }
        return missing;
    }

    @Override
    public void download(final List<YKLDownloadBean> list, final IDownloadCallback callback) {
        // A null list does nothing, and the callback is never called.
        if (list == null) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                for (YKLDownloadBean bean : list) {
                    fetch(bean, callback);
                }
            }
        });
    }

    private static File target(YKLDownloadBean bean) {
        // checkResourceList and fetch both build the path here, so they agree on what counts as
        // present.
        File dir = new File(AppContextUtils.getContext().getFilesDir(), "ykl_resource/" + bean.type);
        return new File(dir, String.valueOf(bean.fileName));
    }

    private static void fetch(YKLDownloadBean bean, IDownloadCallback callback) {
        File target = target(bean);
        // The body goes to name.tmp first, so a partly written download never sits at the path
        // checkResourceList tests.
        File temp = new File(target.getParentFile(), target.getName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(bean.url).openConnection();
            // Any status other than 200, including other 2xx codes, is reported with that status
            // as the code and "http " plus the code as the message.
            int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                if (callback != null) {
                    callback.onFailure(code, bean.url, "http " + code);
                }
                return;
            }
            InputStream in = conn.getInputStream();
            try {
                copy(in, temp);
            } finally {
                in.close();
            }
            if (bean.isZip) {
                unzip(temp, target);
                // The temp archive is removed only after unpacking succeeds. If unpacking fails,
                // the catch deletes it instead.
                temp.delete();
            } else if (!temp.renameTo(target)) {
                throw new IOException("cannot rename " + temp);
            }
            if (callback != null) {
                callback.onSuccess(code, bean.url, target.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            temp.delete();
            if (callback != null) {
                callback.onFailure(-1, bean.url, e.getMessage());
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static void copy(InputStream in, File file) throws IOException {
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            // read returns -1 at the end of the stream. With this non-empty buffer it returns 0
            // only in that case or not at all, so the loop ends at end of stream.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } finally {
            out.close();
        }
    }

    private static void unzip(File zip, File dir) throws IOException {
        // Entries are unpacked into a sibling name.unzip folder, which moves to dir in a single
        // rename at the end.
        File work = new File(dir.getParentFile(), dir.getName() + ".unzip");
        work.mkdirs();
        ZipInputStream in = new ZipInputStream(new java.io.FileInputStream(zip));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(work, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    out.getParentFile().mkdirs();
                    // On a ZipInputStream, read stops at the end of the current entry, so copy
                    // writes exactly one entry before the loop moves on.
                    copy(in, out);
                }
            }
        } finally {
            in.close();
        }
        // A failed rename becomes an IOException, so fetch reports failure through its catch.
        if (!work.renameTo(dir)) {
            throw new IOException("cannot rename " + work);
        }
    }
}

/*
 * Downloads the file of a music entry through the shared OkHttp client and writes it to the path
 * MusicFileManager gives for it. The network callbacks run on OkHttp threads. Every listener call
 * is posted to one main-thread handler, so calls arrive in order: onStart with the total size,
 * onProgress per chunk, then onComplete or onError. Running calls sit in a list guarded by the
 * instance lock, so clear can cancel them.
 */
package com.youku.laifeng.ugcpub.musiclib.download;

import android.os.Handler;
import android.os.Looper;

import com.youku.laifeng.baselib.support.http.LFHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads music files of the music library, one request per music, into the file
 * MusicFileManager names for it; the entity's listener hears start, progress, completion and
 * errors on the main thread. clear cancels every running download.
 */
public class MusicDownloadManager {
    private static MusicDownloadManager instance;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls still running; each is added on enqueue and removed when its callback ends, whatever
     * the outcome.
     */
    private final List<Call> calls = new ArrayList<>();

    public static synchronized MusicDownloadManager getInstance() {
        if (instance == null) {
            instance = new MusicDownloadManager();
        }
        return instance;
    }

    public synchronized void enqueue(final DownloadEntity entity) {
        final File target = MusicFileManager.getMusicFile(entity.musicBean);
        Request request = new Request.Builder().url(entity.musicBean.url).build();
        Call call = LFHttpClient.getInstance().okHttpClient().newCall(request);
        calls.add(call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                // Reached for network errors and, in OkHttp, for calls cancelled by clear before a
                // response arrived.
                remove(call);
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.listener != null) {
                            entity.listener.onError(e);
                        }
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    save(response, target, entity);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (entity.listener != null) {
                                entity.listener.onComplete();
                            }
                        }
                    });
                } catch (final IOException e) {
                    // Deletes whatever was written, so no partial file remains at the music's
                    // path.
                    target.delete();
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (entity.listener != null) {
                                entity.listener.onError(e);
                            }
                        }
                    });
                } finally {
                    // Runs on every outcome of a response, closing the body and dropping the call
                    // from the list.
                    response.close();
                    remove(call);
                }
            }
        });
    }

    private void save(Response response, File target, final DownloadEntity entity) throws IOException {
        // A non-2xx status or a missing body becomes an IOException, so onResponse takes the error
        // path. A 404, for example, reports "download failed: 404".
        if (!response.isSuccessful() || response.body() == null) {
            throw new IOException("download failed: " + response.code());
        }
        // OkHttp gives -1 when the server sends no length. That -1 then reaches onStart and every
        // onProgress as the total.
        final long total = response.body().contentLength();
        post(new Runnable() {
            @Override
            public void run() {
                if (entity.listener != null) {
                    entity.listener.onStart(total);
                }
            }
        });
        // Creates missing folders of the target first, since FileOutputStream cannot create them
        // and would throw FileNotFoundException.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = response.body().byteStream();
        FileOutputStream out = new FileOutputStream(target);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            int n;
            // Each read returns up to 8192 bytes, and each chunk posts its running byte count. The
            // count is copied into a final local because the runnable must capture a value that
            // does not change. Reads of 8192 and 3000 bytes report 8192, then 11192.
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                final long done = current;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (entity.listener != null) {
                            entity.listener.onProgress(done, total);
                        }
                    }
                });
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private void post(Runnable r) {
        mainHandler.post(r);
    }

    private synchronized void remove(Call call) {
        calls.remove(call);
    }

    /**
     * Cancelling ends each pending download through onFailure, or through an IOException while
     * reading, so its listener hears onError. Clearing the list here means the later remove calls
     * find nothing.
     */
    public synchronized void clear() {
        for (Call call : calls) {
            call.cancel();
        }
        calls.clear();
    }
}

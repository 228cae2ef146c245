/*
 * Downloads music files over HTTP with OkHttp into the current user's folder, one file at a time,
 * resuming from the size of any partial file already on disk. Requests are kept on a stack: a new
 * or re-requested entity goes on top and starts at once, and starting any download first cancels
 * whatever is running. mDownCalls maps each url to its live Call and marks that url as in
 * progress. When a download finishes it pops its own entity and starts the one now on top.
 * Listener callbacks are posted through weakHandler, not run on OkHttp's worker thread.
 */
package com.youku.laifeng.ugcpub.musiclib.download;

import android.text.TextUtils;

import com.badoo.mobile.util.WeakHandler;
import com.squareup.okhttp.Call;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;
import com.youku.laifeng.baselib.support.http.LFHttpClient;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baseutil.widget.toast.ToastUtil;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.concurrent.ConcurrentHashMap;

public class DownLoadManager {
    private static DownLoadManager instance;
    /**
     * Callbacks posted here run on the looper of the thread that first created this singleton.
     */
    private WeakHandler weakHandler = new WeakHandler();
    private ConcurrentHashMap<String, Call> mDownCalls = new ConcurrentHashMap<>();//用来存放各个下载的请求
    private final OkHttpClient mClient = new OkHttpClient();
    /**
     * The most recently requested entity sits on top and is the one downloading. Entries below it
     * wait and are resumed in last-in, first-out order as downloads complete.
     */
    private Stack<DownloadEntity> mDownloadStack = new Stack<DownloadEntity>();

    private DownLoadManager() {
    }

    public static DownLoadManager getInstance() {
        if (instance == null) {
            synchronized (DownLoadManager.class) {
                if (instance == null) {
                    instance = new DownLoadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Shows a toast and does nothing else when external storage is unavailable or the url's
     * extension, dot included and compared case-insensitively, is not .mp3. An entity not on the
     * stack, compared by its equals, is pushed and started. One already on the stack but with no
     * live call for its url is moved to the top and restarted. One already downloading is left
     * alone.
     */
    public synchronized void downLoad(DownloadEntity downloadEntity) {
        if (LFBaseWidget.getApplicationContext().getExternalFilesDir(null) == null) {
            ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "未找到外置存储");
        } else {
            String exName = MusicFileManager.getExName(downloadEntity.musicBean.url);
            if (!".mp3".equalsIgnoreCase(exName)) {
                ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "不支持的音频格式");
            } else {
                if (!mDownloadStack.contains(downloadEntity)) {
                    mDownloadStack.push(downloadEntity);
                    downLoad(downloadEntity.musicBean.url, downloadEntity.musicBean.name, downloadEntity.downloadListener);
                } else if (!mDownCalls.containsKey(downloadEntity.musicBean.url)) {
                    mDownloadStack.remove(downloadEntity);
                    mDownloadStack.push(downloadEntity);
                    downLoad(downloadEntity.musicBean.url, downloadEntity.musicBean.name, downloadEntity.downloadListener);
                }
            }
        }
    }

    private void downLoad(final String url, String fileName, final DownloadEntity.DownloadListener downloadListener) {
        // Only one download runs at a time. A cancelled call ends in onFailure, which reports
        // onError, or, if it is already streaming, in an IOException that reports onStop; its
        // entity stays on the stack.
        cancelAll();

        if (!mDownCalls.containsKey(url)) {
            DownloadInfo downloadInfo = new DownloadInfo(url);
            // The file name is the entity name plus the url's extension; for example, name song
            // and url .../a.mp3 give song.mp3.
            fileName = MusicFileManager.getFileName(url, fileName);
            downloadInfo.setFileName(fileName);
            downloadInfo = getExistFileName(downloadInfo);
            try {
                excuteDownload(downloadInfo, downloadListener);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 获取上次下载的进度
     */
    private DownloadInfo getExistFileName(DownloadInfo downloadInfo) {
        String fileName = downloadInfo.getFileName();
        long downloadLength = 0;
        // The length of any partial file becomes the resume offset; for example, 300000 bytes on
        // disk makes the request ask for bytes=300000-. getName keeps only the last path segment
        // of the name.
        File file = new File(MusicFileManager.getSavePath(), fileName);
        if (file.exists()) {
            downloadLength = file.length();
        }

        //记录下载进度
        downloadInfo.setProgress(downloadLength);
        downloadInfo.setFileName(file.getName());
        return downloadInfo;
    }

    private void excuteDownload(final DownloadInfo downloadInfo, final DownloadEntity.DownloadListener downloadListener) throws IOException {
        final String url = downloadInfo.getUrl();
        Request request = null;
        try {
            // Request.Builder.url throws IllegalArgumentException for a malformed url. In that
            // case only the toast is shown, and the listener gets no callback.
            request = new Request.Builder()
                    //确定下载的范围，添这个文件的下载变成断点续传
                    .addHeader("Range", "bytes=" + downloadInfo.getProgress() + "-")
                    .url(url)
                    .build();
        } catch (IllegalArgumentException ex) {
            ToastUtil.showToast(LFBaseWidget.getApplicationContext(), "url error");
            return;
        }
        final Call call = mClient.newCall(request);
        // The call is registered before enqueue so a later downLoad sees this url as in progress
        // and cancelAll can reach it.
        mDownCalls.put(url, call);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Request request, final IOException e) {
                // The two-argument remove drops the entry only if it still maps to this call, so a
                // newer call for the same url is kept. On failure the entity stays on the stack,
                // and no next download starts.
                mDownCalls.remove(url, call);
                if (downloadListener != null) {
                    weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onError(e);
                        }
                    });
                }
            }

            @Override
            public void onResponse(Response response) throws IOException {
                if (!response.isSuccessful()) {
                    mDownCalls.remove(url, call);
                    closeAll(response.body());
                    final IOException error = new IOException("Unexpected code " + response.code());
                    if (downloadListener != null) {
                        weakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadListener.onError(error);
                            }
                        });
                    }
                    return;
                }
                // A server that ignores Range answers 200 with the whole file. Progress then
                // restarts at 0, and the file below is opened without append, so it is
                // overwritten.
                if (response.code() != HttpURLConnection.HTTP_PARTIAL) {
                    downloadInfo.setProgress(0);
                }
                long total;
                // The total is taken after the last slash of Content-Range; for example, bytes
                // 300000-999999/1000000 gives 1000000. Without that header the total is left as
                // DownloadInfo holds it, and progress updates are skipped unless it is above 0.
                String contentLength = response.header("Content-Range");
                if (!TextUtils.isEmpty(contentLength)) {
                    try {
                        total = Long.parseLong(contentLength.substring(contentLength.lastIndexOf("/") + 1));
                        downloadInfo.setTotal(total);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }

                if (downloadListener != null) {
                    weakHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            downloadListener.onDownLoadStart(downloadInfo.getProgress(), downloadInfo.getTotal());
                        }
                    });
                }
                InputStream is = null;
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                // 储存下载文件的目录
                File file = new File(MusicFileManager.getSavePath(), downloadInfo.getFileName());
                try {
                    is = response.body().byteStream();
                    // The file is appended to only when resuming, so a 206 body extends the
                    // partial file already on disk.
                    fos = new FileOutputStream(file, downloadInfo.getProgress() > 0);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        downloadInfo.setProgress(downloadInfo.getProgress() + len);
                        if (downloadListener != null) {
                            // The Runnable runs later on the handler's thread and reads the
                            // progress current then, not when it was posted. Units are 1/10000;
                            // for example, 250000 of 1000000 bytes gives 2500.
                            weakHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // progress in units of 1/10000
                                    if (downloadInfo.getTotal() > 0) {
                                        double l = 10000.0 * downloadInfo.getProgress() / downloadInfo.getTotal();
                                        downloadListener.onUpdateProgress((long) l);
                                    }
                                }
                            });
                        }
                    }
                    if (downloadListener != null) {
                        weakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadListener.onComplete();
                            }
                        });
                    }
                    // This block locks the manager because it changes the stack that the
                    // synchronized methods use. It pops only when this url is still on top; if
                    // another entity was pushed meanwhile, that one is already running, so nothing
                    // is popped or started.
                    synchronized (DownLoadManager.this) {
                        mDownCalls.remove(url, call);
                        if (!mDownloadStack.isEmpty() && url.equals(mDownloadStack.peek().musicBean.url)) {
                            mDownloadStack.pop();
                            //如果栈不为空那么继续下载
                            if (!mDownloadStack.isEmpty()) {
                                DownloadEntity peekDownloadEntity = mDownloadStack.peek();
                                downLoad(peekDownloadEntity.musicBean.url, peekDownloadEntity.musicBean.name, peekDownloadEntity.downloadListener);
                            }
                        }
                    }
                } catch (IOException e) {
                    // This branch also catches the read failure of a cancelled call. The partial
                    // file stays on disk, and its length is the offset for the next attempt.
                    if (downloadListener != null) {
                        weakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadListener.onStop(downloadInfo.getProgress());
                            }
                        });
                    }
                } catch (final Exception e) {
                    if (downloadListener != null) {
                        weakHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                downloadListener.onError(e);
                            }
                        });
                    }
                } finally {
                    // Runs however streaming ends, so this call's entry is removed and both
                    // streams are closed.
                    mDownCalls.remove(url, call);
                    closeAll(is, fos);
                }
            }
        });
    }

    /**
     * Closes each non-null argument and logs close failures instead of throwing, so one failing
     * stream does not stop the rest from closing.
     */
    private void closeAll(Closeable... closeables) {
        if (closeables == null)
            return;
        for (Closeable closeable : closeables) {
            if (closeable != null) {
                try {
                    closeable.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Cancels and forgets the call for one url; for a url with no call, only the remove runs.
     */
    private synchronized void cancel(String url) {
        Call call = mDownCalls.get(url);
        if (call != null) {
            call.cancel();//取消
        }
        mDownCalls.remove(url);
    }

    /**
     * ConcurrentHashMap iterators allow removal during iteration, so removing entries inside this
     * loop throws no ConcurrentModificationException.
     */
    private synchronized void cancelAll() {
        Set<Map.Entry<String, Call>> entries = mDownCalls.entrySet();
        for (Map.Entry<String, Call> en : entries) {
            String url = en.getKey();
            Call call = en.getValue();
            if (call == null || url == null)
                continue;
            call.cancel();//取消
            mDownCalls.remove(url);
        }
    }

    /**
     * 停止下载
     */
    public synchronized void clear() {
        // Besides cancelling, this drops every waiting entity and removes the callbacks queued on
        // weakHandler so far.
        cancelAll();
        mDownloadStack.clear();
        weakHandler.removeCallbacksAndMessages(null);
    }
}

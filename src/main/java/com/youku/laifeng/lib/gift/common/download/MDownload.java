package com.youku.laifeng.lib.gift.common.download;

import android.text.TextUtils;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs gift resource downloads one url at a time each, keyed by url. A task leaves the list when
 * it completes, stops or fails.
 */
public class MDownload implements MDownloadTaskListener {
    private static MDownload sDownload;

    private final Map<String, MDownloadTask> mTasks = new ConcurrentHashMap<>();
    private final ExecutorService mExecutor = Executors.newFixedThreadPool(2);

    public static synchronized MDownload getDownload() {
        if (sDownload == null) {
            sDownload = new MDownload();
        }
        return sDownload;
    }

    /**
     * params are the name and the time mark of the resource. Returns false when the url is empty
     * or already being downloaded.
     */
    public boolean addTask(String url, MDownloadListener listener, String... params) {
        if (TextUtils.isEmpty(url) || mTasks.containsKey(url)) {
            return false;
        }
        MDownloadTask task = new MDownloadTask(url, params, listener, this);
        mTasks.put(url, task);
        mExecutor.execute(task);
        return true;
    }

    public boolean isDownloading(String url) {
        return url != null && mTasks.containsKey(url);
    }

    public void removeTask(String url) {
        if (url == null) {
            return;
        }
        MDownloadTask task = mTasks.remove(url);
        if (task != null) {
            task.stop();
        }
    }

    public void removeAll() {
        Iterator<MDownloadTask> iterator = mTasks.values().iterator();
        while (iterator.hasNext()) {
            iterator.next().stop();
            iterator.remove();
        }
    }

    @Override
    public void onWait(String url) {
    }

    @Override
    public void onStart(String url) {
    }

    @Override
    public void onPause(String url) {
    }

    @Override
    public void onStop(String url) {
        mTasks.remove(url);
    }

    @Override
    public void onProgress(String url, float percent) {
    }

    @Override
    public void onCompletion(String url) {
        mTasks.remove(url);
    }

    @Override
    public void onError(String url) {
        mTasks.remove(url);
    }
}

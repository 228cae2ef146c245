/*
 * Runs file downloads keyed by their address. createDownloadTask records a target folder under the
 * url. startDownload then fetches that url once on the service's executor, and a success goes to
 * each registered download listener. The worker threads share two concurrent maps: tasks holds the
 * entries not yet finished or cancelled, and running holds the futures in flight, so only one
 * fetch per url runs at a time.
 */
package com.youku.laifeng.libcuteroom.service;

import android.os.RemoteException;

import com.youku.laifeng.baselib.utils.LoginSessionUtils;
import com.youku.laifeng.lib.gift.common.model.BeanDownloadInfo;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerService$Stub;
import com.youku.laifeng.libcuteroom.model.port.aidl.IDownloadManagerServiceListener;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The download binder of DataManagerService: a task is a file to fetch into a folder, started on
 * the service's worker; a finished one is handed to the download listeners. A task that fails
 * stays, to be started again; a cancelled one is dropped.
 */
class DownloadManagerBinder extends IDownloadManagerService$Stub {
    private final DataManagerService service;
    private final Map<String, BeanDownloadInfo> tasks = new ConcurrentHashMap<>();
    private final Map<String, Future<?>> running = new ConcurrentHashMap<>();

    DownloadManagerBinder(DataManagerService service) {
        this.service = service;
    }

    @Override
    public void createDownloadTask(String url, String path) {
        BeanDownloadInfo info = new BeanDownloadInfo();
        info.setUrl(url);
        info.setDirPath(path);
        // A second create for the same url replaces the earlier entry and its folder.
        tasks.put(url, info);
    }

    @Override
    public void startDownload(final String url) {
        final BeanDownloadInfo info = tasks.get(url);
        // Nothing starts for a url that was never created, was cancelled, has already finished, or
        // is still being fetched.
        if (info == null || running.containsKey(url)) {
            return;
        }
        FutureTask<Void> task = new FutureTask<Void>(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    conn = (HttpURLConnection) new URL(url).openConnection();
                    File file = conn.getResponseCode() == HttpURLConnection.HTTP_OK
                            ? LoginSessionUtils.saveToFile(conn.getInputStream(), url, info.getDirPath()) : null;
                    // The download counts only if the file is non-null and the entry is still in
                    // tasks. A cancel during the fetch removes the entry, so no listener hears of
                    // it. The removal here also stops a finished url from being started again.
                    if (file != null && tasks.remove(url) != null) {
                        info.setName(file.getName());
                        info.setFullPath(file.getAbsolutePath());
                        info.setSize((int) file.length());
                        info.setCurSize((int) file.length());
                        completed(info);
                    }
                } catch (Exception e) {
                    // A non-200 answer, a null file or an exception leaves the entry in tasks, so
                    // startDownload can try it again.
                    e.printStackTrace();
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                    running.remove(url);
                }
            }
        }, null);
        // The put comes before execute. If the worker could finish first, its remove would run
        // before this put, and the stale entry would block every later start.
        running.put(url, task);
        service.executor.execute(task);
    }

    @Override
    public void cancelDownload(String url) {
        tasks.remove(url);
        // The entry is also removed here, because a future cancelled before it runs never reaches
        // its finally block.
        Future<?> task = running.remove(url);
        if (task != null) {
            task.cancel(true);
        }
    }

    @Override
    public void registerListener(IDownloadManagerServiceListener listener) {
        service.downloadListeners.register(listener);
    }

    @Override
    public void unregisterListener(IDownloadManagerServiceListener listener) {
        service.downloadListeners.unregister(listener);
    }

    private void completed(BeanDownloadInfo info) {
        // The lock keeps two completions from broadcasting at once, since the callback list allows
        // only one broadcast at a time.
        synchronized (service.downloadListeners) {
            int n = service.downloadListeners.beginBroadcast();
            for (int i = 0; i < n; i++) {
                try {
                    service.downloadListeners.getBroadcastItem(i).onTaskCompleted(info);
                } catch (RemoteException e) {
                    // A listener whose call fails is skipped, and the rest still get the info.
                    e.printStackTrace();
                }
            }
            service.downloadListeners.finishBroadcast();
        }
    }
}

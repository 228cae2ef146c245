/*
 * Queues uploads of BeanUpload items on a pool of two background threads, and keeps a map from
 * task id to DataUploadRunnable so that queued or running uploads can be found or cancelled.
 * Cancelling works in two passes. Tasks still waiting in the pool's queue are taken out of it so
 * they never start. Tasks already running are asked to end through the runnable's own stop method.
 */
package com.youku.laifeng.ugcpub.pub.image.upload;

import com.youku.laifeng.ugcpub.pub.image.bean.BeanUpload;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

public class DataUploader {

    /**
     * Volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DataUploader instance = null;
    private ThreadPoolExecutor mPool = null;
    /**
     * Holds each task added and not yet cancelled, keyed by getId(); an id added twice keeps only
     * the later runnable.
     */
    private Map<String, DataUploadRunnable> runnableMap = new HashMap<String, DataUploadRunnable>();

    private DataUploader() {
        // At most two uploads run at once; later tasks wait in the pool's unbounded queue.
        mPool = (ThreadPoolExecutor) Executors.newFixedThreadPool(2, new DataUploadThreadFactory());
    }

    public static DataUploader getInstance() {
        if (instance == null) {
            synchronized (DataUploader.class) {
                if (instance == null) {
                    instance = new DataUploader();
                }
            }
        }
        return instance;
    }

    public void addTask(DataUploadRunnable runnable) {
        runnableMap.put(runnable.getId(), runnable);
        mPool.execute(runnable);
    }

    public void addTask(BeanUpload beanUpload) {
        DataUploadRunnable runnable = new DataUploadRunnable(beanUpload);
        runnableMap.put(runnable.getId(), runnable);
        addTask(runnable);
    }

    /**
     * Queued tasks are removed first so none of them starts; then each running task is stopped and
     * the map is emptied through the iterator.
     */
    public void cancelAllTask() {
        BlockingQueue<Runnable> runnables = mPool.getQueue();
        for (Runnable r : runnables) {
            if (r instanceof DataUploadRunnable) {
                mPool.remove(r);
                runnableMap.remove(((DataUploadRunnable) r).getId());
            }
        }

        Iterator<Map.Entry<String, DataUploadRunnable>> iterator = runnableMap.entrySet().iterator();
        while (iterator.hasNext()) {
            DataUploadRunnable runnable = iterator.next().getValue();
            if (runnable.isRunning()) {
                runnable.stop();
            }

            iterator.remove();
        }
    }

    /**
     * Only the first match is acted on: a queued match returns before running tasks are checked,
     * and a task in the map that is not running is left alone.
     */
    public void cancelAllTaskById(String id) {
        BlockingQueue<Runnable> runnables = mPool.getQueue();
        for (Runnable r : runnables) {
            if (r instanceof DataUploadRunnable) {
                if (((DataUploadRunnable) r).getId().equals(id)) {
                    mPool.remove(r);
                    runnableMap.remove(((DataUploadRunnable) r).getId());
                    return;
                }
            }
        }

        for (Map.Entry<String, DataUploadRunnable> entry : runnableMap.entrySet()) {
            if (entry.getValue().isRunning()) {
                if (entry.getValue().getId().equals(id)) {
                    entry.getValue().stop();
                    runnableMap.remove(entry.getValue().getId());
                    return;
                }
            }
        }
    }

    /**
     * Matches on BeanUpload.equals, not on the id, and returns null when no task holds the bean.
     */
    public DataUploadRunnable getTaskById(BeanUpload bean) {
        for (Map.Entry<String, DataUploadRunnable> entry : runnableMap.entrySet()) {
            if (entry.getValue().getBeanUpload().equals(bean)) {
                return entry.getValue();
            }
        }
        return null;
    }

}

/*
 * Keeps process-wide registries that map names to widget and plugin classes, which the widget
 * engine looks up when it builds a page, plus the current page orientation. One shared instance,
 * created lazily under a lock, owns a task executor, also created lazily. The executor posts work
 * either to the main looper or to a single worker thread that is started by the first worker post
 * and reused after that.
 */
package com.youku.live.widgets;

import android.os.Handler;
import android.os.Looper;

import com.youku.live.widgets.protocol.Orientation;
import com.youku.live.widgets.render.WorkerThread;

import java.util.HashMap;
import java.util.Map;

/**
 * Registry of the widget and plugin classes by name, the page orientation, and the engine's
 * worker and main thread.
 */
public class BackgroundTaskHub {

    /**
     * Not final, because setWidgetMap swaps in a whole new map.
     */
    private static Map<String, Class> sWidgetMap = new HashMap<>();
    private static final Map<String, Class> sPluginMap = new HashMap<>();
    private static volatile Orientation sOrientation = Orientation.ORIENTATION_PORTAIT;
    /**
     * Volatile so that the double-checked creation in getInstance never hands out a half-built
     * instance.
     */
    private static volatile BackgroundTaskHub sInstance;

    private TaskExecutor mTaskExecutor;

    public static BackgroundTaskHub getInstance() {
        if (sInstance == null) {
            synchronized (BackgroundTaskHub.class) {
                if (sInstance == null) {
                    sInstance = new BackgroundTaskHub();
                }
            }
        }
        return sInstance;
    }

    /**
     * Replaces the map rather than merging into it, so classes registered before this call are
     * gone unless the new map holds them; later registerWidget calls write into the given map.
     */
    public static void setWidgetMap(Map<String, Class> widgetMap) {
        sWidgetMap = widgetMap;
    }

    public static void registerWidget(String name, Class widgetClass) {
        sWidgetMap.put(name, widgetClass);
    }

    public static void registerPlugin(String name, Class pluginClass) {
        sPluginMap.put(name, pluginClass);
    }

    public static Class getWidgetClass(String name) {
        return sWidgetMap.get(name);
    }

    public static Class getPluginClass(String name) {
        return sPluginMap.get(name);
    }

    public static Orientation getOrientation() {
        return sOrientation;
    }

    public static void setOrientation(Orientation orientation) {
        sOrientation = orientation;
    }

    /**
     * Lazily builds one executor per hub; the null check is repeated inside the lock so two first
     * callers still share one executor.
     */
    public TaskExecutor getTaskExecutor() {
        if (mTaskExecutor == null) {
            synchronized (this) {
                if (mTaskExecutor == null) {
                    mTaskExecutor = new TaskExecutor();
                }
            }
        }
        return mTaskExecutor;
    }

    /**
     * Runs tasks on one worker thread or on the main thread, each guarded so that a failing task
     * does not end the thread.
     */
    public static class TaskExecutor {
        /**
         * Bound to the main looper, so work posted here runs on the main thread whichever thread
         * calls postOnUiThread.
         */
        private final Handler mUiHandler = new Handler(Looper.getMainLooper());
        private WorkerThread mWorkerThread;

        public void postOnUiThread(Runnable runnable) {
            mUiHandler.post(WorkerThread.secure(runnable));
        }

        /**
         * The first call starts the worker thread; the lock makes sure two first callers do not
         * start two threads. Every later call posts to the same thread, so worker tasks run one at
         * a time in the order they were posted.
         */
        public void postOnWorkerThread(Runnable runnable) {
            synchronized (this) {
                if (mWorkerThread == null) {
                    mWorkerThread = new WorkerThread("BackgroundTaskHub");
                }
            }
            mWorkerThread.getHandler().post(WorkerThread.secure(runnable));
        }
    }
}

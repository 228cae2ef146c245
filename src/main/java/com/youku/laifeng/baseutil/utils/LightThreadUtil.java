/*
 * Lazily created singleton that owns one foreground-priority HandlerThread and runs submitted
 * runnables one at a time on its looper. execute and executeDalayed post to that thread. If the
 * thread has quit, died or been interrupted, or the post is refused, a new thread and handler are
 * built and the runnable is posted there, so quit() does not stop later submissions.
 */
package com.youku.laifeng.baseutil.utils;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Process;

public class LightThreadUtil {
    private final String THREAD_NAME = "Light-Thread";
    private HandlerThread mHandlerThread;
    private Handler mHandler;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private volatile static LightThreadUtil instance;

    private LightThreadUtil() {
        mHandlerThread = new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_FOREGROUND);
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    public static LightThreadUtil getInstance() {
        if (instance == null) {
            synchronized (LightThreadUtil.class) {
                if (instance == null) {
                    instance = new LightThreadUtil();
                }
            }
        }
        return instance;
    }

    public void execute(Runnable run) {
        executeDalayed(run, 0);
    }

    public synchronized void quit() {
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
    }

    public void cancel(Runnable r) {
        if (r != null && mHandler != null)
            mHandler.removeCallbacks(r);
    }

    public synchronized void executeDalayed(Runnable run, long delayMillis) {
        // Short-circuit order matters: postDelayed runs only when the thread looks usable, and a
        // false result from postDelayed (for example a looper that is quitting) also leads to the
        // rebuild below.
        boolean posted = !(mHandlerThread.isInterrupted()||!mHandlerThread.isAlive()||mHandlerThread.getLooper()==null)
                && mHandler.postDelayed(run, delayMillis);
        if(!posted){
            mHandlerThread=new HandlerThread(THREAD_NAME, Process.THREAD_PRIORITY_FOREGROUND);
            mHandlerThread.start();
            mHandler=new Handler(mHandlerThread.getLooper());
            mHandler.postDelayed(run, delayMillis);
        }
    }
}

package com.youku.laifeng.baseutil.utils;

import android.os.HandlerThread;

/**
 * The app's shared background handler thread, started with the manager. quit() ends it when the
 * app terminates.
 */
public class HandlerManager {
    private static volatile HandlerManager sInstance;

    private final HandlerThread mThread;

    private HandlerManager() {
        mThread = new HandlerThread("HandlerManager");
        mThread.start();
    }

    public static HandlerManager getInstance() {
        if (sInstance == null) {
            synchronized (HandlerManager.class) {
                if (sInstance == null) {
                    sInstance = new HandlerManager();
                }
            }
        }
        return sInstance;
    }

    public void quit() {
        mThread.quitSafely();
    }
}

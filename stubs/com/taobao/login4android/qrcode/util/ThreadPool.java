// Stand-in for the login SDK's thread pool (com.taobao.login4android, not served): background
// work on the shared AsyncTask pool, UI work on the main thread.
package com.taobao.login4android.qrcode.util;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

public class ThreadPool {
    private static final ThreadPool INSTANCE = new ThreadPool();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void executeParallel(Runnable runnable) {
        AsyncTask.THREAD_POOL_EXECUTOR.execute(runnable);
    }

    public void postOnUi(Runnable runnable) {
        mMainHandler.post(runnable);
    }
}

/*
 * A HandlerThread that starts itself and exposes a Handler bound to its own looper. The static
 * secure helpers wrap runnables and callbacks so that a thrown Throwable is printed instead of
 * propagating. Constructors given a callback wrap it the same way. quit drops every pending
 * message before stopping the looper.
 */
package com.youku.live.widgets.render;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.youku.live.widgets.WidgetInstance;

import java.lang.ref.WeakReference;

public class WorkerThread extends HandlerThread {
    /**
     * Reports false, meaning unhandled, when the wrapped callback is null or throws. Handler then
     * falls through to its own handleMessage.
     */
    public static class SafeCallback implements Handler.Callback {
        static final String TAG = "SafeCallback";

        final Handler.Callback mCallback;

        SafeCallback(Handler.Callback callback) {
            mCallback = callback;
        }

        public boolean handleMessage(Message msg) {
            boolean result = false;
            try {
                if (mCallback != null) {
                    result = mCallback.handleMessage(msg);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return result;
        }

    }

    public static class SafeRunnable implements Runnable {
        final Runnable mTask;

        /**
         * Set only when instanceId is non-null. The referenced instance may itself be null.
         */
        private WeakReference<WidgetInstance> mInstance;

        static final String TAG = "SafeRunnable";

        public SafeRunnable(Runnable runnable) {
            this(runnable, null);
        }

        public SafeRunnable(Runnable runnable, String instanceId) {
            this(runnable, null, instanceId);
        }

        public SafeRunnable(Runnable runnable, WidgetInstance instance, String instanceId) {
            mTask = runnable;

            if (instanceId != null) {
                mInstance = new WeakReference<>(instance);
            }
        }

        @Override
        public void run() {
            try {
                if (mTask != null) {
                    mTask.run();
                }

            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private Handler mHandler;

    public static Runnable secure(Runnable runnable) {
        return WorkerThread.secure(runnable, null, null);
    }

    // Wraps the task so that any exception it throws is caught and printed.
    public static Runnable secure(Runnable runnable, WidgetInstance instance, String instanceId) {

        // Null is returned unchanged. An existing SafeRunnable is returned as is, so repeated
        // calls never nest wrappers.
        if (runnable == null) {
            return runnable;
        }
        if (runnable instanceof SafeRunnable) {
            return runnable;
        }

        return new SafeRunnable(runnable, instance, instanceId);
    }

    public static Handler.Callback secure(Handler.Callback callback) {
        if (callback == null) {
            return callback;
        }
        // An existing SafeCallback is returned as is, which avoids stacking wrappers when the
        // result is passed through secure again.
        if (callback instanceof SafeCallback) {
            return callback;
        }
        return new SafeCallback(callback);
    }

    public WorkerThread(String name) {
        super(name);
        // start must come before getLooper, because HandlerThread.getLooper waits until the
        // started thread has created its looper. Without starting, it would return null.
        this.start();
        mHandler = new Handler(getLooper());
    }

    public WorkerThread(String name, Handler.Callback callback) {
        super(name);
        this.start();
        mHandler = new Handler(getLooper(), secure(callback));
    }

    public WorkerThread(String name, int priority, Handler.Callback callback) {
        super(name, priority);
        this.start();
        mHandler = new Handler(getLooper(), secure(callback));
    }

    public WorkerThread(String name, int priority) {
        super(name, priority);
        this.start();
        mHandler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return mHandler;
    }

    public boolean isWKThreadAlive() {
        // All three checks must pass. After quit the thread ends, so isAlive turns false even
        // though mHandler is still set.
        return (mHandler != null && getLooper() != null && isAlive());
    }

    @Override
    public boolean quit() {
        if (mHandler != null) {
            // A null token matches every callback and message, so queued tasks are discarded
            // rather than left to run.
            mHandler.removeCallbacksAndMessages(null);
        }
        return super.quit();
    }

    public static boolean isInMainThread() {
        // True only on the main thread. A thread with no looper compares null against the main
        // looper and gets false.
        return (Looper.getMainLooper() == Looper.myLooper());
    }

}

// Stand-in for com.badoo.mobile:android-weak-handler (not served): a Handler whose message queue holds
// the callback and the posted Runnables only weakly; this object keeps them while they are pending, so a
// pending message does not keep its owner alive.
package com.badoo.mobile.util;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WeakHandler {
    private final Handler.Callback mCallback;
    private final ExecHandler mExec;
    private final List<Pending> mPending = new ArrayList<>();

    public WeakHandler() {
        this(Looper.myLooper(), null);
    }

    public WeakHandler(Handler.Callback callback) {
        this(Looper.myLooper(), callback);
    }

    public WeakHandler(Looper looper) {
        this(looper, null);
    }

    public WeakHandler(Looper looper, Handler.Callback callback) {
        mCallback = callback;
        mExec = new ExecHandler(looper, callback);
    }

    public final boolean post(Runnable r) {
        return mExec.post(wrap(r));
    }

    public final boolean postDelayed(Runnable r, long delayMillis) {
        return mExec.postDelayed(wrap(r), delayMillis);
    }

    public final boolean postAtTime(Runnable r, long uptimeMillis) {
        return mExec.postAtTime(wrap(r), uptimeMillis);
    }

    public final boolean postAtFrontOfQueue(Runnable r) {
        return mExec.postAtFrontOfQueue(wrap(r));
    }

    public final void removeCallbacks(Runnable r) {
        synchronized (mPending) {
            Iterator<Pending> it = mPending.iterator();
            while (it.hasNext()) {
                Pending w = it.next();
                if (w.mDelegate == r) {
                    mExec.removeCallbacks(w.mQueued);
                    it.remove();
                }
            }
        }
    }

    public final boolean sendMessage(Message msg) {
        return mExec.sendMessage(msg);
    }

    public final boolean sendMessageDelayed(Message msg, long delayMillis) {
        return mExec.sendMessageDelayed(msg, delayMillis);
    }

    public final boolean sendEmptyMessage(int what) {
        return mExec.sendEmptyMessage(what);
    }

    public final boolean sendEmptyMessageDelayed(int what, long delayMillis) {
        return mExec.sendEmptyMessageDelayed(what, delayMillis);
    }

    public final void removeMessages(int what) {
        mExec.removeMessages(what);
    }

    public final void removeCallbacksAndMessages(Object token) {
        mExec.removeCallbacksAndMessages(token);
        if (token == null) {
            synchronized (mPending) {
                mPending.clear();
            }
        }
    }

    public final Message obtainMessage() {
        return mExec.obtainMessage();
    }

    public final Message obtainMessage(int what) {
        return mExec.obtainMessage(what);
    }

    public final Message obtainMessage(int what, Object obj) {
        return mExec.obtainMessage(what, obj);
    }

    public final Looper getLooper() {
        return mExec.getLooper();
    }

    private Runnable wrap(Runnable r) {
        if (r == null) {
            throw new NullPointerException("Runnable can't be null");
        }
        Pending p = new Pending(r, mPending);
        synchronized (mPending) {
            mPending.add(p);
        }
        return p.mQueued;
    }

    private static class ExecHandler extends Handler {
        private final WeakReference<Handler.Callback> mCallback;

        ExecHandler(Looper looper, Handler.Callback callback) {
            super(looper);
            mCallback = new WeakReference<>(callback);
        }

        @Override
        public void handleMessage(Message msg) {
            Handler.Callback callback = mCallback.get();
            if (callback != null) {
                callback.handleMessage(msg);
            }
        }
    }

    // Kept by the WeakHandler while pending: holds the caller's Runnable strongly.
    private static class Pending {
        private final Runnable mDelegate;
        private final Runnable mQueued;

        Pending(Runnable delegate, List<Pending> owner) {
            mDelegate = delegate;
            mQueued = new QueuedRunnable(this, owner);
        }
    }

    // Held by the message queue: reaches its Pending entry only weakly.
    private static class QueuedRunnable implements Runnable {
        private final WeakReference<Pending> mEntry;
        private final WeakReference<List<Pending>> mOwner;

        QueuedRunnable(Pending entry, List<Pending> owner) {
            mEntry = new WeakReference<>(entry);
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void run() {
            Pending entry = mEntry.get();
            if (entry == null) {
                return;
            }
            List<Pending> owner = mOwner.get();
            if (owner != null) {
                synchronized (owner) {
                    owner.remove(entry);
                }
            }
            entry.mDelegate.run();
        }
    }
}

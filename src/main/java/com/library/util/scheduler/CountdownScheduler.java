package com.library.util.scheduler;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs tasks on the main thread and hands each tick (a message number) to its listener. In no file of the tree;
 * written from its callers (the older base list and scroll fragments, and the older password page's count-down by the
 * second), with only the members that they call.
 */
public class CountdownScheduler {

    public interface Listener {
        void onTick(int what);
    }

    private final Handler handler;

    public CountdownScheduler(final Listener listener) {
        handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                listener.onTick(msg.what);
                return true;
            }
        });
    }

    public void schedule(Runnable task) {
        handler.post(task);
    }

    /** Hands the tick {@code what} to the listener one second from now. */
    public void schedule(int what) {
        handler.sendEmptyMessageDelayed(what, 1000);
    }

    /** Drops the pending ticks {@code what}. */
    public void cancel(int what) {
        handler.removeMessages(what);
    }

    /** Drops the pending tasks and ticks with this token; null drops them all. */
    public void cancel(Object token) {
        handler.removeCallbacksAndMessages(token);
    }
}

/*
 * Runs the listener's update on the main thread, first one interval after start and then once per
 * interval. It does this by reposting a single runnable on a main-looper Handler until stop or
 * quit.
 */
package com.youku.laifeng.cms.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Ticks its listener every interval while started (a banner turns to its next page on each tick).
 */
public class CarouselTimer {

    public interface TimerListener {
        void update();
    }

    private final String mName;
    private final long mInterval;
    private TimerListener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mStarted;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The runnable reposts itself only while started with a listener, so a tick that runs
            // after stop does nothing.
            if (mStarted && mListener != null) {
                mListener.update();
                mHandler.postDelayed(this, mInterval);
            }
        }
    };

    public CarouselTimer(String name, long intervalMs, TimerListener listener) {
        mName = name;
        mInterval = intervalMs;
        mListener = listener;
    }

    public void start() {
        // Guards against a double start, which would post two ticks, and against starting with no
        // listener.
        if (mStarted || mListener == null) {
            return;
        }
        mStarted = true;
        mHandler.postDelayed(mTick, mInterval);
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTick);
    }

    public void quit() {
        stop();
        // With the listener dropped, any later start call returns at once.
        mListener = null;
    }
}

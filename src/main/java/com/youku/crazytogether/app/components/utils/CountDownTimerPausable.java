package com.youku.crazytogether.app.components.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down that can be paused: onTick every countDownInterval until millisInFuture has run,
 * then onFinish. pause keeps the time left; start after a pause goes on from there.
 */
public abstract class CountDownTimerPausable {

    private final long mCountDownInterval;
    private long mMillisRemaining;
    private long mStopTimeInFuture;
    private boolean mPaused;
    private boolean mRunning;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long left = mStopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                mMillisRemaining = 0;
                onFinish();
                return;
            }
            onTick(left);
            mHandler.postDelayed(this, Math.min(left, mCountDownInterval));
        }
    };

    public CountDownTimerPausable(long millisInFuture, long countDownInterval) {
        mMillisRemaining = millisInFuture;
        mCountDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /** Starts the count-down, or goes on with the time left after a pause. */
    public final synchronized void start() {
        if (mRunning) {
            return;
        }
        mPaused = false;
        mRunning = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisRemaining;
        mHandler.post(mTick);
    }

    /** Stops the ticks and keeps the time left. */
    public final synchronized void pause() {
        if (!mRunning) {
            return;
        }
        mHandler.removeCallbacks(mTick);
        mMillisRemaining = Math.max(0, mStopTimeInFuture - SystemClock.elapsedRealtime());
        mRunning = false;
        mPaused = true;
    }

    public final synchronized void cancel() {
        mHandler.removeCallbacks(mTick);
        mRunning = false;
        mPaused = false;
    }

    public boolean isPaused() {
        return mPaused;
    }
}

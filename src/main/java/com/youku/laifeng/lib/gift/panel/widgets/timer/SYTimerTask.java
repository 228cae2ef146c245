/*
 * Runs itself on the handler given by SYTimer: start posts the first run, and each run measures
 * the time since construction and either reports it to the step listener and posts itself again,
 * or, once the duration is reached, drops itself from SYTimer and notifies the listener; cancel
 * stops further runs.
 */
package com.youku.laifeng.lib.gift.panel.widgets.timer;

import android.os.Handler;
import android.os.SystemClock;

/**
 * One running timer of SYTimer: every step interval it reports the time elapsed so far, and at the
 * end of the duration it notifies its listener.
 */
public class SYTimerTask implements Runnable {

    public interface SYTimerStepListener {
        void onStepNotify(long step, long duration);

        void onStepError(long step, long duration);
    }

    private final Handler mHandler;
    private final SYTimerListener mListener;
    private final SYTimerStepListener mStepListener;
    private final long mDuration;
    private final long mStepInterval;
    private final long mStartTime;
    private boolean mCancelled;

    SYTimerTask(Handler handler, SYTimerListener listener, long duration, SYTimerStepListener stepListener, long stepInterval) {
        mHandler = handler;
        mListener = listener;
        mDuration = duration;
        mStepListener = stepListener;
        mStepInterval = stepInterval;
        mStartTime = SystemClock.elapsedRealtime();
    }

    SYTimerListener getListener() {
        return mListener;
    }

    void start() {
        mHandler.postDelayed(this, Math.min(mStepInterval, mDuration));
    }

    void cancel() {
        mCancelled = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mCancelled) {
            return;
        }
        long elapsed = SystemClock.elapsedRealtime() - mStartTime;
        if (elapsed >= mDuration) {
            // Done before onNotify, so an addNotify made inside onNotify is not undone by this
            // removal.
            SYTimer.getInstance().finish(this);
            if (mListener != null) {
                mListener.onNotify();
            }
            return;
        }
        if (mStepListener != null) {
            mStepListener.onStepNotify(elapsed, mDuration);
        }
        // Waits the step or the time left, whichever is less, so the end lands on time: duration
        // 1000 and step 300 report near 300, 600 and 900, then wait 100.
        mHandler.postDelayed(this, Math.min(mStepInterval, mDuration - elapsed));
    }
}

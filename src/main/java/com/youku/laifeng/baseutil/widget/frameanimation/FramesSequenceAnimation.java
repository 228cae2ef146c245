/*
 * Steps an ImageView through drawable resources on a main-thread Handler. One runnable sets the
 * next frame and reposts itself after the frame delay. start and stop set the run flags and post
 * or remove that runnable. mIndex is kept between runs, so a stopped animation resumes where it
 * left off.
 */
package com.youku.laifeng.baseutil.widget.frameanimation;

import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Plays a sequence of drawable frames on an ImageView at a frame rate, one frame every
 * 1000 / fps ms. Without loop it stops after the last frame; resetIndex starts over from the
 * first frame.
 */
public class FramesSequenceAnimation {
    private final int[] mFrames;
    private final int mDelayMillis;
    /**
     * A soft reference, so the animation does not keep the view alive; once the view is collected,
     * the runnable stops.
     */
    private final SoftReference<ImageView> mSoftReferenceImageView;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Starting at -1 makes the first run show frame 0.
     */
    private int mIndex = -1;
    private boolean mShouldRun;
    private boolean mIsRunning;
    private boolean mLoop;

    private final Runnable mFrameRunnable = new Runnable() {
        @Override
        public void run() {
            ImageView imageView = mSoftReferenceImageView.get();
            if (!mShouldRun || imageView == null || mFrames == null || mFrames.length == 0) {
                mIsRunning = false;
                return;
            }
            mIndex++;
            if (mIndex >= mFrames.length) {
                // Without loop, mIndex is left past the last frame, so a later start stops at once
                // until resetIndex. With 3 frames, mIndex becomes 3, then 4 on the next run.
                if (!mLoop) {
                    mIsRunning = false;
                    mShouldRun = false;
                    return;
                }
                mIndex = 0;
            }
            imageView.setImageResource(mFrames[mIndex]);
            mHandler.postDelayed(this, mDelayMillis);
        }
    };

    public FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
        mFrames = frames;
        // For example, 25 fps gives 40 ms; an fps of zero or below is treated as 1, giving 1000
        // ms.
        mDelayMillis = 1000 / Math.max(1, fps);
        mSoftReferenceImageView = new SoftReference<>(imageView);
        if (imageView != null && frames != null && frames.length > 0) {
            // Shows the first frame at once; the first run sets it again, since mIndex starts at
            // -1.
            imageView.setImageResource(frames[0]);
        }
    }

    public void setLoop(boolean loop) {
        mLoop = loop;
    }

    public synchronized void start() {
        mShouldRun = true;
        // If a chain is already running, only mShouldRun is set again, so repeated starts do not
        // post a second chain.
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        mHandler.post(mFrameRunnable);
    }

    public synchronized void stop() {
        mShouldRun = false;
        mIsRunning = false;
        mHandler.removeCallbacks(mFrameRunnable);
    }

    public synchronized void resetIndex() {
        mIndex = -1;
    }
}

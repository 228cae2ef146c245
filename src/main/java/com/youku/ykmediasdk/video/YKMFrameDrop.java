/*
 * Decides, once per incoming frame, whether to drop that frame so that the kept frames approach a
 * target rate. Each call to needDrop counts the frame, and about once per wall-clock second the
 * count from the window just ended becomes the measured input rate. The ratio of measured rate to
 * target rate is the spacing between kept frames. setVideoEncodeFps sets the target, and clear
 * puts every counter back to its start state.
 */
package com.youku.ykmediasdk.video;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class YKMFrameDrop {
    private static transient IpChange $ipChange;

    /**
     * Start in milliseconds of the current counting window; 0 makes the first needDrop call open a
     * window.
     */
    private long mLastAnchorTime = 0;

    /**
     * -1 (unset) never drops, 0 drops every frame, and a positive value is the target rate.
     */
    private int mExpectedFps = -1;
    /**
     * Frames counted in the last finished window; it stays 0 until a full second has passed.
     */
    private int mLastFrameCount = 0;
    private int mFrameLoopCounter = 0;

    private long mFrameCounter = 0;
    private boolean mFirstRender = false;
    /**
     * Position of the last kept frame, kept as a double so that fractional spacing carries over.
     */
    private double mLastRenderFrameNum = 0;

    /**
     * Returns the input rate measured in the last window, not the value just set.
     */
    public int setVideoEncodeFps(int videoEncodeFps) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1419")) {
            return (Integer) change.ipc$dispatch("1419", new Object[]{this, videoEncodeFps});
        }
        mExpectedFps = videoEncodeFps;
        return mLastFrameCount;
    }

    public boolean needDrop() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1425")) {
            return (Boolean) change.ipc$dispatch("1425", new Object[]{this});
        }
        long now = System.currentTimeMillis();
        // After a gap of a second or more, the window restarts from now instead of catching up
        // window by window.
        if (now - mLastAnchorTime >= 1000) {
            mLastAnchorTime = now;
            mLastFrameCount = mFrameLoopCounter;
            mFrameLoopCounter = 0;
        }

        mFrameCounter++;
        mFrameLoopCounter++;

        if (mExpectedFps > 0) {
            if (!mFirstRender) {
                mFirstRender = true;
                // The first frame seen after a positive target is set is always kept and anchors
                // the spacing.
                mLastRenderFrameNum = mFrameCounter;
                return false;
            }

            // No frames are dropped while no input rate has been measured yet.
            if (mLastFrameCount <= 0) {
                return false;
            }

            //计算间隔帧数,浮点数比较
            double intervalFrames = mFrameCounter - mLastRenderFrameNum;
            // Example: 30 frames measured with a target of 20 gives 1.5. Counting from a kept
            // frame at 1, the pattern is drop 2, keep 3, keep 4, drop 5, so 2 of every 3 frames
            // are kept. If the target is above the input rate, this value is below 1 and every
            // frame is kept.
            double needFrames = ((float) mLastFrameCount / mExpectedFps);
            if (intervalFrames >= needFrames) {
                // Advancing by needFrames rather than jumping to mFrameCounter keeps the
                // fractional remainder, which is how a non-integer spacing like 1.5 averages out
                // correctly.
                mLastRenderFrameNum = mLastRenderFrameNum + needFrames;
                return false;
            } else {
                return true;
            }

        } else if (mExpectedFps == 0) { //停止编码时丢弃所有帧
            return true;
        }

        //未设置帧率时不丢帧
        return false;
    }

    public void clear() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "1427")) {
            change.ipc$dispatch("1427", new Object[]{this});
            return;
        }
        mLastAnchorTime = 0;
        mExpectedFps = -1;
        mLastFrameCount = 0;
        mFrameLoopCounter = 0;
        mFrameCounter = 0;
        mFirstRender = false;
        mLastRenderFrameNum = 0;
    }

}

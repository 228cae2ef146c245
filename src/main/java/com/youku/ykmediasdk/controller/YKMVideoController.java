/*
 * Forwards lifecycle, bitrate and statistics calls to a video encoder end set through
 * setVideoEnd(). Unlike the audio controller, it keeps no state of its own, so pause and resume
 * map straight onto the end's calls. Each method first checks for a missing end and then does
 * nothing or returns 0 or false, so calls made before setVideoEnd(), or after it is given null,
 * have no effect.
 */
package com.youku.ykmediasdk.controller;

import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediasdk.end.YKMVideoBaseEnd;

public class YKMVideoController {

    private static transient IpChange $ipChange;
    private YKMVideoBaseEnd mVideoEnd;

    public void setVideoEnd(YKMVideoBaseEnd end) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1542")) {
            ipChange.ipc$dispatch("1542", new Object[]{this, end});
            return;
        }
        // It may be replaced at any time, and later calls then go to the new end.
        this.mVideoEnd = end;
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1543")) {
            ipChange.ipc$dispatch("1543", new Object[]{this});
            return;
        }
        if (mVideoEnd != null) {
            // Without an end, start() does nothing and reports no error.
            mVideoEnd.startEncode();
        }
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1544")) {
            ipChange.ipc$dispatch("1544", new Object[]{this});
            return;
        }
        if (mVideoEnd != null) {
            mVideoEnd.stopEncode();
        }
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1545")) {
            ipChange.ipc$dispatch("1545", new Object[]{this});
            return;
        }
        if (mVideoEnd != null) {
            mVideoEnd.pauseEncode();
        }
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1625")) {
            ipChange.ipc$dispatch("1625", new Object[]{this});
            return;
        }
        if (mVideoEnd != null) {
            mVideoEnd.resumeEncode();
        }
    }

    public boolean setVideoBps(int bps) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1673")) {
            return (Boolean) ipChange.ipc$dispatch("1673", new Object[]{this, bps});
        }
        // The bitrate changes only on KITKAT or later with an end present. The return value says
        // whether it was forwarded, for example false on older systems.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && mVideoEnd != null) {
            mVideoEnd.setEncoderBps(bps);
            return true;
        }
        return false;
    }

    public int getVideoEncodeOutputFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1695")) {
            return (Integer) ipChange.ipc$dispatch("1695", new Object[]{this});
        }
        // 0 when there is no end, and the other getters below follow the same rule.
        return mVideoEnd != null ? mVideoEnd.getVideoEncodeOutputFps() : 0;
    }

    public int getVideoEncodeOutputBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1699")) {
            return (Integer) ipChange.ipc$dispatch("1699", new Object[]{this});
        }
        return mVideoEnd != null ? mVideoEnd.getVideoEncodeOutputBps() : 0;
    }

    public int getVideoTargetBitPerSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1702")) {
            return (Integer) ipChange.ipc$dispatch("1702", new Object[]{this});
        }
        return mVideoEnd != null ? mVideoEnd.getVideoTargetBitPerSecond() : 0;
    }

    public int getVideoTargetFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1706")) {
            return (Integer) ipChange.ipc$dispatch("1706", new Object[]{this});
        }
        return mVideoEnd != null ? mVideoEnd.getVideoTargetFps() : 0;
    }

}

/*
 * Holds four integer settings in a serializable object whose text form a dispatch hook can
 * replace.
 */
package com.youku.alixpush.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class EncoderBean implements Serializable {
    /**
     * Static, so every instance shares one hook and serialization skips it.
     */
    private static transient IpChange $ipChange;
    public int mWidth;
    public int mHeight;
    public int mFps;
    public int mBps;

    EncoderBean(int width, int height, int fps, int bps) {
        mWidth = width;
        mHeight = height;
        mFps = fps;
        mBps = bps;
    }

    @Override
    public String toString() {
        IpChange ipChange = $ipChange;
        // When support accepts the hook for this key, its dispatch result replaces the built text.
        if (AndroidInstantRuntime.support(ipChange,"8424")) {
            return (String)ipChange.ipc$dispatch("8424", new Object[]{this});
        }  else {
            // Width 1280, height 720, fps 30, bps 2000 prints EncoderBean{mWidth=1280,
            // mHeight=720, mFps=30, mBps=2000}.
            return "EncoderBean{" +
            "mWidth=" + mWidth +
            ", mHeight=" + mHeight +
            ", mFps=" + mFps +
            ", mBps=" + mBps +
            '}';
        }
    }
}

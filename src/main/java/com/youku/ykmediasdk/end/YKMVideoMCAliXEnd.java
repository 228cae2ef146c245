/*
 * Video encoder backend that hands all encoding work to a native plugin created by name through
 * JNI. Each control call sends a named method plus an Object[] of arguments through
 * nativeCallInternalMethod on the stored handle. setEncoderConfiguration keeps the configuration
 * locally and pushes it as a string map. startEncode then reads width and height from it, so
 * configure first. Target getters answer from the stored configuration, while output fps and bps
 * are pulled from the plugin's statistics and cached.
 */
package com.youku.ykmediasdk.end;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.os.Build;
import android.view.Surface;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.util.HashMap;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YKMVideoMCAliXEnd implements YKMVideoBaseEnd {
    private YKMFEVideoConfiguration mConfiguration;
    private long mNativeMediaCodecHandle;
    private Surface mCodecSurface;
    private int mVideoEncodeOutputFps;
    private int mVideoEncodeOutputCount;
    private long mLastCalcSysTime;
    private int mVideoEncodeOutputBps;
    private long mVideoEncodeOutputTotalBitrate;
    /**
     * Lifecycle code. It is 1 after construction, and the control methods set it to 2 on start, 4
     * on stop, 5 on pause and 6 on resume.
     */
    private int mState;
    /**
     * Bit flags combined with OR so earlier errors are kept: 2 means plugin creation returned a
     * zero handle, and 0x10 means startEncode threw.
     */
    private int mErrorCode;
    private long mLoopCount;
    private int mLastDequeueIndex;
    private String mEncoderErrorMsg;
    private MediaCodec.BufferInfo mBufferInfo;

    public YKMVideoMCAliXEnd() {
        mNativeMediaCodecHandle = 0;

        mConfiguration = YKMFEVideoConfiguration.createDefault();

        mVideoEncodeOutputFps = 0;
        mVideoEncodeOutputCount = 0;
        mLastCalcSysTime = -1;
        mVideoEncodeOutputBps = 0;
        mVideoEncodeOutputTotalBitrate = 0;
        mState = 1;
        mErrorCode = 0;
        mLoopCount = 0;
        mLastDequeueIndex = -1000;
        mEncoderErrorMsg = "no error";
        mBufferInfo = new MediaCodec.BufferInfo();
        // A zero handle marks failed creation. Methods guarded by a non-zero handle check then
        // skip the native call and return cached or default values.
        mNativeMediaCodecHandle = YKMediaFilterEngineJNI.nativeCreatePlugin("YKMPluginVideoMCAliXEnd");
        if (mNativeMediaCodecHandle == 0) {
            mErrorCode |= 2;
        }
    }

    @Override
    public YKMPlugin getNativeMediaCodecPlugin() {
        // Builds a new wrapper on every call, around the same handle, which may be 0.
        return new YKMPlugin(mNativeMediaCodecHandle);
    }

    @Override
    public void setEncoderConfiguration(YKMFEVideoConfiguration config) {
        // Stored even without a handle, so the target getters still report the requested values.
        mConfiguration = config;
        if (mNativeMediaCodecHandle != 0) {
            // Group-of-pictures length in frames, e.g. fps 25 and ifi 2 give 50.
            int gopSize = mConfiguration.fps * mConfiguration.ifi;
            // Scaled by 1000, the same as setEncoderBps and getVideoTargetBitPerSecond, e.g.
            // maxBps 2000 becomes 2000000.
            int bitrate = mConfiguration.maxBps * 1000;
            // The API level comes from parsing the string Build.VERSION.SDK and decides whether
            // codecType is added for level 28 and above.
            int apiLevel = Integer.parseInt(Build.VERSION.SDK);
            HashMap<String, String> params = new HashMap<>();
            params.clear();
            params.put("mediaType", "0");
            params.put("useHw", "1");

            params.put("pixFmt", "1");

            params.put("width", String.valueOf(mConfiguration.width));
            params.put("height", String.valueOf(mConfiguration.height));
            params.put("bitRate", String.valueOf(bitrate));
            params.put("gop", String.valueOf(gopSize));
            params.put("fps", String.valueOf(mConfiguration.fps));
            // Surface color format, so frames reach the encoder through a Surface instead of byte
            // buffers.
            params.put("colorFormat", String.valueOf(MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface));

            if (apiLevel >= 28) {
                params.put("codecType", "1");
            }

            // The native method takes a single Object[], so the whole map travels as its only
            // element.
            Object[] args = new Object[1];
            args[0] = params;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "setConfigure", args);
        }
    }

    @Override
    public synchronized void startEncode() {
        mState = 2;
        try {
            Object[] args = new Object[1];
            args[0] = mCodecSurface;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "setDisplay", args);

            args = new Object[2];
            // Dimensions are rounded up to multiples of 16, e.g. 1080 becomes 1088 while 720 stays
            // 720.
            args[0] = getVideoSize(mConfiguration.width);
            args[1] = getVideoSize(mConfiguration.height);

            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "onSizeChanged", args);

        } catch (Exception e) {
            mErrorCode |= 0x10;
            mEncoderErrorMsg = e.toString();
            throw e;
        }
    }

    @Override
    public synchronized void stopEncode() {
        mState = 4;

        // Clears the plugin's display before releasing the Surface, so the native side is not left
        // holding a released surface.
        YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "setDisplay", null);
        if (mCodecSurface != null) {
            mCodecSurface.release();
            mCodecSurface = null;
        }
    }

    @Override
    public void pauseEncode() {
        mState = 5;

        if (mNativeMediaCodecHandle != 0) {
            Object[] args = new Object[1];
            // Passing true pauses rendering; resumeEncode sends false to the same method.
            args[0] = true;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "pauseRender", args);
        }
    }

    @Override
    public void resumeEncode() {
        mState = 6;

        if (mNativeMediaCodecHandle != 0) {
            Object[] args = new Object[1];
            args[0] = false;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "pauseRender", args);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean setEncoderBps(int bps) {
        if (mNativeMediaCodecHandle != 0) {
            Object[] args = new Object[1];
            // Converted with the same ×1000 scaling. The method returns true whether or not a
            // handle exists.
            args[0] = bps * 1000;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "setEncoderBps", args);
        }
        return true;
    }

    @Override
    public int getVideoEncodeOutputFps() {
        if (mNativeMediaCodecHandle != 0) {
            Object[] args = new Object[1];
            // The plugin fills two ints: index 0 is the output fps and index 1 is the output bps.
            // Each getter makes its own native call and caches only its own element.
            int[] statisticsData = new int[2];
            args[0] = statisticsData;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "getStatisticsData", args);
            mVideoEncodeOutputFps = statisticsData[0];
        }
        return mVideoEncodeOutputFps;
    }

    @Override
    public int getVideoEncodeOutputBps() {
        if (mNativeMediaCodecHandle != 0) {
            Object[] args = new Object[1];
            int[] statisticsData = new int[2];
            args[0] = statisticsData;
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "getStatisticsData", args);
            mVideoEncodeOutputBps = statisticsData[1];
        }
        return mVideoEncodeOutputBps;
    }

    @Override
    public int getVideoTargetBitPerSecond() {
        // Derived from the configuration, not measured, e.g. maxBps 1500 reports 1500000.
        return mConfiguration.maxBps * 1000;
    }

    @Override
    public int getVideoTargetFps() {
        return mConfiguration.fps;
    }

    @Override
    public int getVideoEncodeWidth() {
        return mConfiguration.width;
    }

    @Override
    public int getVideoEncodeHeight() {
        return mConfiguration.height;
    }

    @Override
    public int getVideoEncodeIFI() {
        return mConfiguration.ifi;
    }

    @Override
    public int getVideoEncodeState() {
        return mState;
    }

    @Override
    public int getErrorCode() {
        return mErrorCode;
    }

    @Override
    public long getLoopCount() {
        return mLoopCount;
    }

    @Override
    public int getLastVideoEncodeDequeueIndex() {
        return mLastDequeueIndex;
    }

    @Override
    public String getEncoderErrorMsg() {
        return mEncoderErrorMsg;
    }

    // rounds the size up to a multiple of 16
    private static int getVideoSize(int size) {
        // Divides as a double so ceil rounds up, e.g. 1080 / 16.0 = 67.5, ceil gives 68, times 16
        // gives 1088; 0 stays 0.
        return (int) (Math.ceil(size / 16.0) * 16);
    }

}

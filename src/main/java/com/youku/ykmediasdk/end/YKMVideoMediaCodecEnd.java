/*
 * Runs an Android MediaCodec video encoder whose input is a Surface that a native filter plugin
 * draws frames into, and hands each encoded output buffer back to that plugin. The constructor
 * creates the native plugin. startEncode builds the codec and its input surface, gives the surface
 * and a 16-aligned frame size to the plugin, and starts a drain thread. stopEncode signals end of
 * stream, waits for that thread, then stops and releases the codec and surface. The drain thread
 * writes mState, the statistics counters and mErrorCode, and the getters read them from other
 * threads.
 */
package com.youku.ykmediasdk.end;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;
import android.os.Bundle;
import android.view.Surface;

import com.youku.ykmediafilterengine.YKMediaFilterEngineJNI;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediafilterengine.mediacodec.YKMFEVideoMediaCodec;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;

/**
 * 视频硬编插件
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YKMVideoMediaCodecEnd implements YKMVideoBaseEnd
{
    // mediacodec
    private MediaCodec                mMediaCodec;
    private Surface                   mCodecSurface;

    // 非0表示底层插件创建成功, 0表示失败
    private long                      mNativeMediaCodecHandle = 0;
    private YKMFEVideoConfiguration   mConfiguration = YKMFEVideoConfiguration.createDefault();
    private EncodeThread              mEncodeThread;

    // 视频编码器输出数据帧率统计相关
    private int                       mVideoEncodeOutputFps = 0;
    private int                       mVideoEncodeOutputCount = 0;
    /**
     * The value -1 makes the first output buffer open a statistics window at once, because any
     * current time minus -1 is at least 1000. With both counters still 0, fps and bps are then set
     * to 0.
     */
    private long                      mLastCalcSysTime = -1;
    private int                       mVideoEncodeOutputBps = 0; // bits / s
    private long                      mVideoEncodeOutputTotalBitrate = 0; // bytes

    // 编码器状态与错误码
    private int                       mState = 1;
    /**
     * Bit flags combined with OR: 2 native plugin creation, 4 end of stream reached, 8 no codec,
     * 0x10 start failure, 0x20 end-of-stream signal failure, 0x40 stop failure, 0x80 bitrate
     * change failure.
     */
    private int                       mErrorCode = 0;
    private long                      mLoopCount = 0;
    /**
     * -1000 differs from MediaCodec's negative INFO codes, so it shows that no dequeue has
     * happened yet.
     */
    private int                       mLastDequeueIndex = -1000;
    private String                    mEncoderErrorMsg = "no error";

    private MediaCodec.BufferInfo     mBufferInfo = new MediaCodec.BufferInfo();

    public YKMVideoMediaCodecEnd()
    {
        mNativeMediaCodecHandle = YKMediaFilterEngineJNI.nativeCreatePlugin("YKMPluginVideoMediaCodecEnd");
        if (mNativeMediaCodecHandle == 0) {
            mErrorCode |= 2;
        }
    }

    public YKMPlugin getNativeMediaCodecPlugin()
    {
        // Each call wraps the same native handle in a new YKMPlugin object.
        return new YKMPlugin(mNativeMediaCodecHandle);
    }

    public void setEncoderConfiguration(YKMFEVideoConfiguration configuration)
    {
        mConfiguration = configuration;
    }

    public synchronized void startEncode()
    {
        this.mState = 2;
        try
        {
            mMediaCodec = YKMFEVideoMediaCodec.getVideoMediaCodec(mConfiguration);
            if (mMediaCodec == null) {
                mErrorCode |= 8;
                mEncoderErrorMsg = YKMFEVideoMediaCodec.VideoMediaCodecErrorMsg;
                return ;
            }
            // The input surface must exist before start(), so that the plugin has a target when
            // frames begin.
            mCodecSurface = mMediaCodec.createInputSurface();

            // 设置surface
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                    "setDisplay", new Object[]{mCodecSurface});

            // Sizes are rounded up to multiples of 16, so a 540 height becomes 544.
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle, "onSizeChanged",
                    new Object[] {getVideoSize(mConfiguration.width), getVideoSize(mConfiguration.height)});

            mMediaCodec.start();
            mEncodeThread = new EncodeThread();
            mEncodeThread.start();
        }
        catch (Exception e)
        {
            // 编码器启动过程有问题(包括编码器创建和Surface创建)
            mErrorCode |= 0x10;
            mEncoderErrorMsg = e.toString();
            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
            // The plugin's display is cleared before the surface is released, so the native side
            // is not left holding a released surface.
            if (mCodecSurface != null) {
                YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                        "setDisplay", null);
                mCodecSurface.release();
                mCodecSurface = null;
            }
            // The failure is rethrown after cleanup, so the caller still sees it.
            throw e;
        }
    }

    public synchronized void stopEncode()
    {
        this.mState = 4;
        if (mMediaCodec != null)
        {
            //停止Native SDK的渲染
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                    "setDisplay", null);

            try {
                // The end-of-stream signal makes the codec emit a buffer flagged END_OF_STREAM,
                // which is the only exit from the drain loop. If this call fails, the join below
                // can wait indefinitely.
                mMediaCodec.signalEndOfInputStream();
            } catch (IllegalStateException e) {
                mErrorCode |= 0x20;
                mEncoderErrorMsg = e.toString();
                e.printStackTrace();
            }

            try {
                mEncodeThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            try {
                mMediaCodec.stop();
            } catch (IllegalStateException e) {
                mErrorCode |= 0x40;
                mEncoderErrorMsg = e.toString();
                e.printStackTrace();
            }
            mMediaCodec.release();
            mMediaCodec = null;
        }

        if (mCodecSurface != null) {
            mCodecSurface.release();
            mCodecSurface = null;
        }
    }

    @Override
    public void pauseEncode() {
        this.mState = 5;
        if (mNativeMediaCodecHandle != 0)
        {
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                    "pauseRender", new Object[]{true});
        }
    }

    @Override
    public void resumeEncode() {
        this.mState = 6;
        if (mNativeMediaCodecHandle != 0)
        {
            YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                    "pauseRender", new Object[]{false});
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public boolean setEncoderBps(int bps)
    {
        if (mMediaCodec == null) {
            return false;
        }

        Bundle params = new Bundle();
        // bps is taken in kilobits, so 800 becomes 800000 bits per second.
        params.putInt("video-bitrate", bps*1000);
        try {
            mMediaCodec.setParameters(params);
            return true;
        } catch (Exception e) {
            mErrorCode |= 0x80;
            e.printStackTrace();
            return false;
        }
    }

    // 以下是getter方法
    public int getVideoEncodeOutputFps() { return mVideoEncodeOutputFps; }
    public int getVideoEncodeOutputBps() { return mVideoEncodeOutputBps; }
    /**
     * maxBps is in kilobits, so it is scaled to bits per second.
     */
    public int getVideoTargetBitPerSecond() { return mConfiguration.maxBps * 1000; }
    public int getVideoTargetFps() { return mConfiguration.fps; }
    public int getVideoEncodeWidth() { return mConfiguration.width; }
    public int getVideoEncodeHeight() { return mConfiguration.height; }
    public int getVideoEncodeIFI() { return mConfiguration.ifi; }
    public int getVideoEncodeState() { return mState; }
    public int getErrorCode() { return mErrorCode; }
    public long getLoopCount() { return mLoopCount; }
    public int getLastVideoEncodeDequeueIndex() { return mLastDequeueIndex; }
    public String getEncoderErrorMsg() { return mEncoderErrorMsg; }

    /** 从编码器取出编码后的数据并交给底层插件
     *
     */
    public class EncodeThread extends Thread
    {
        private EncodeThread() {}

        @Override
        public void run()
        {
            int videoInputIndex;
            // This uses the legacy output buffer array, which is refetched when the codec reports
            // INFO_OUTPUT_BUFFERS_CHANGED.
            ByteBuffer[] videoOutputBuffers = mMediaCodec.getOutputBuffers();
            while (true)
            {
                mState = 3;
                // The call waits up to 12000 microseconds (12 ms) for output.
                mLastDequeueIndex =  videoInputIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 12000);
                if (videoInputIndex >= 0)
                {
                    // The plugin reads the buffer before it is released, because after
                    // releaseOutputBuffer the codec owns it again.
                    YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                            "onVideoEncodeBuffer", new Object[]{videoOutputBuffers[videoInputIndex],
                            mBufferInfo, mBufferInfo.presentationTimeUs});
                    mMediaCodec.releaseOutputBuffer(videoInputIndex, false);

                    long currentTime = System.currentTimeMillis();
                    if (currentTime - mLastCalcSysTime >= 1000)
                    {
                        mVideoEncodeOutputFps = mVideoEncodeOutputCount;
                        // For example, 250000 bytes over 1000 ms gives 250000*8*1000/1000 =
                        // 2000000 bits per second.
                        mVideoEncodeOutputBps = (int)(mVideoEncodeOutputTotalBitrate * 8 * 1000 / (System.currentTimeMillis() - mLastCalcSysTime));
                        mLastCalcSysTime = System.currentTimeMillis();
                        mVideoEncodeOutputCount = 0;
                        mVideoEncodeOutputTotalBitrate = 0;
                    }
                    // The current buffer is counted after any reset, so it belongs to the new
                    // window.
                    mVideoEncodeOutputCount++;
                    mLoopCount++;
                    mVideoEncodeOutputTotalBitrate += mBufferInfo.size;

                    // 检查编码结束标志
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0)
                    {
                        // Leaving the loop here lets stopEncode's join return.
                        mErrorCode |= 4;
                        break;
                    }
                }
                else if (videoInputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED)
                {
                    YKMediaFilterEngineJNI.nativeCallInternalMethod(mNativeMediaCodecHandle,
                            "onVideoFormatChange", new Object[]{mMediaCodec.getOutputFormat(), System.currentTimeMillis()});
                    mLoopCount++;
                }
                else if (videoInputIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED)
                {
                    videoOutputBuffers = mMediaCodec.getOutputBuffers();
                }
                else
                {
                    try {
                        // A brief sleep on INFO_TRY_AGAIN_LATER or any other negative code keeps
                        // the loop from spinning.
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    // 静态函数
    private static int getVideoSize(int originSize)
    {
        // For example, 1080/16 = 67.5, which rounds up to 68, giving 1088; 720 stays 720.
        return (int)Math.ceil(originSize / 16.0) * 16;
    }
}

/*
 * Contract for a video encoder backend: it exposes its native plugin, takes an encoder
 * configuration, and runs a start, stop, pause and resume lifecycle. It also allows bitrate
 * changes while running and reports target settings, measured output rates, state and error
 * details for monitoring.
 */
package com.youku.ykmediasdk.end;

import android.annotation.TargetApi;
import android.os.Build;

import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediasdk.plugin.YKMPlugin;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public interface YKMVideoBaseEnd {

    /**
     * get native plugin
     *
     * @return the native plugin
     */
    YKMPlugin getNativeMediaCodecPlugin();

    /**
     * set encoder configuration
     *
     * @param config: encoder configuration
     */
    void setEncoderConfiguration(YKMFEVideoConfiguration config);

    void startEncode();

    void stopEncode();

    void pauseEncode();

    void resumeEncode();

    /**
     * Runtime bitrate changes are annotated for KitKat and later, a higher level than the rest of
     * the interface.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    boolean setEncoderBps(int bps);

    int getVideoEncodeOutputFps();

    int getVideoEncodeOutputBps();

    /**
     * @return Bps
     */
    int getVideoTargetBitPerSecond();

    int getVideoTargetFps();

    int getVideoEncodeWidth();

    int getVideoEncodeHeight();

    int getVideoEncodeIFI();

    int getVideoEncodeState();
    int getErrorCode();

    long getLoopCount();

    int getLastVideoEncodeDequeueIndex();

    String getEncoderErrorMsg();
}

/*
 * Wraps a YKMFEAliXEncoder behind YKMAudioBase: prepareEncoder builds a string parameter map from
 * the audio configuration and starts the encoder, offerEncoder pushes audio bytes into it, and
 * stop releases it. Encoded output comes back through the OnAliXEncodeListener callbacks, which
 * forward format changes and data to the registered listener. Both directions keep one-second
 * windows of frame and bit rates.
 */
package com.youku.ykmediasdk.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediafilterengine.mediacodec.YKMFEAliXEncoder;
import com.youku.ykmediafilterengine.mediacodec.YKMFEAudioMediaCodec;

import java.nio.ByteBuffer;
import java.util.HashMap;

@TargetApi(18)
public class YKMAudioAliXEncoder implements YKMFEAliXEncoder.OnAliXEncodeListener, YKMAudioBase {

    private final  static  String               TAG = "YKMAudioAliXEncoder";

    private YKMFEAudioConfiguration             mAudioConfiguration;
    private MediaCodec.BufferInfo               mBufferInfo = new MediaCodec.BufferInfo();
    private YKMFEAudioEncodeListener            mListener;

    private YKMFEAliXEncoder                    mMediaCodec;

    /**
     * Rates are published once per window of at least one second, while the count and the byte
     * total build up within the current window.
     */
    private int                                 mAudioEncodeInputFps = 0;
    private int                                 mAudioEncodeInputCount = 0;
    /**
     * Starting at -1 makes the first offer close a window at once, because any current time minus
     * -1 is at least 1000. That first window publishes zero rates, since nothing has been counted
     * yet.
     */
    private long                                mLastCalcSysTimeOfInput = -1;
    private int                                 mAudioEncodeInputBps = 0;
    private long                                mAudioEncodeInputTotalBitrate = 0;

    private int                                 mAudioEncodeOutputFps = 0;
    private int                                 mAudioEncodeOutputCount = 0;
    private long                                mLastCalcSysTimeOfOutput = -1;
    private int                                 mAudioEncodeOutputBps = 0;
    private long                                mAudioEncodeOutputTotalBitrate = 0;

    /**
     * Set on every offerEncoder call and read in onEncodeData, so the delay runs from the most
     * recent input to the current output rather than following any single frame.
     */
    private long                                mAudioEncodeDelayAnchor = 0;
    private long                                mAudioEncodeDelayMs = 0;

    /* 1: idle, 2: preparing, 3: running, 4: stopped */
    private int                                 mState = 1;
    private long                                mLoopCount = 0;
    private int                                 mLastDequeueIndex = -1000;

    private String                              mErrorMsg = "no error";

    @TargetApi(18)
    public YKMAudioAliXEncoder(YKMFEAudioConfiguration audioConfiguration) {
        mAudioConfiguration = audioConfiguration;
    }

    @Override
    public synchronized void setOnAudioEncodeListener(YKMFEAudioEncodeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void prepareEncoder() {
        // The state stays 2 if setup fails below, because offerEncoder then returns before it can
        // set 3.
        mState = 2;

        mMediaCodec = new YKMFEAliXEncoder();

        if (mMediaCodec == null) {
            mErrorMsg = YKMFEAudioMediaCodec.AudioMediaCodecErrorMsg;
            return;
        }

        try {

            HashMap<String, String> paramsMap = new HashMap<String, String>();

            // maxBps is multiplied by 1000 before it is passed, e.g. maxBps 128 becomes "128000".
            String bitrate = String.valueOf(mAudioConfiguration.maxBps * 1000);

            int channels = mAudioConfiguration.channelCount;

            // At 48000 Hz the channel count is forced to 2 whatever channelCount says; other rates
            // keep the configured count.
            if (mAudioConfiguration.frequency == 48000) {
                channels = 2;
            }

            int sdkVersion = Integer.parseInt(Build.VERSION.SDK);

            paramsMap.clear();

            paramsMap.put("mediaType", "1");

            paramsMap.put("useHw", "1");

            paramsMap.put("bitRate", bitrate);

            paramsMap.put("channels", String.valueOf(channels));

            paramsMap.put("sampleRate", String.valueOf(mAudioConfiguration.frequency));

            paramsMap.put("channel_layout", "2");

            if (sdkVersion >= 28) {
                paramsMap.put("codecType", "1");
            }

            // initJ registers this object as the callback target, so onEncodeFormatChange and
            // onEncodeData reach mListener once the encoder produces output.
            mMediaCodec.initJ(paramsMap, this);

            mMediaCodec.startJ();

        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.toString();

            // On any setup failure the encoder is released and the field is cleared, which turns
            // later offerEncoder calls into no-ops; the cause stays in mErrorMsg.
            if (mMediaCodec != null) {
                mMediaCodec.releaseJ();
                mMediaCodec = null;
            }
            return;
        }
    }

    @Override
    public synchronized void stop() {

        mState = 4;

        // releaseJ runs even when stopJ throws IllegalStateException, and clearing the field makes
        // later offers return early.
        if (mMediaCodec != null) {
            try {
                mMediaCodec.stopJ();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
            }
            mMediaCodec.releaseJ();
            mMediaCodec = null;
        }
    }

    @Override
    public int getAudioEncodeInputFps() {
        return mAudioEncodeInputFps;
    }

    @Override
    public int getAudioEncodeOutputFps() {
        return mAudioEncodeOutputFps;
    }

    @Override
    public int getAudioEncodeInputBps() {
        return mAudioEncodeInputBps;
    }

    @Override
    public int getAudioEncodeOutputBps() {
        return mAudioEncodeOutputBps;
    }

    @Override
    public int getAudioEncoderState() {
        return mState;
    }

    @Override
    public long getEncoderLoopCount() {
        return mLoopCount;
    }

    @Override
    public int getLastAudioEncodeDequeueIndex() {
        return mLastDequeueIndex;
    }

    @Override
    public String getEncoderErrorMsg() {
        return mErrorMsg;
    }

    @Override
    public long getAudioEncodeDelayMs() {
        return mAudioEncodeDelayMs;
    }

    @Override
    public synchronized void offerEncoder(byte[] input, int pos, int length, long timeStamps) {

        // Nothing is encoded before prepareEncoder succeeds or after stop.
        if (mMediaCodec == null) {
            return;
        }

        mAudioEncodeDelayAnchor = System.currentTimeMillis();

        mState = 3;

        if (input != null && length > 0) {
            try {
                // A failed encodeJ returns before the statistics update, so that chunk counts
                // toward neither the rates nor the byte totals.
                mMediaCodec.encodeJ(1, timeStamps, input, length);
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
                return;
            }

            // The window is closed before the current chunk is counted, so the chunk that closes a
            // window opens the next one. Fps multiplies the count by the current chunk's length
            // and divides by 4096: 50 chunks of 2048 bytes give 102400 / 4096 = 25. Bps is bytes
            // times 8000 over the elapsed ms: 176400 bytes in 1000 ms give 1411200.
            if (System.currentTimeMillis() - mLastCalcSysTimeOfInput >= 1000) {
                long totalBytesOfOneSecond = mAudioEncodeInputCount * length;
                mAudioEncodeInputFps = (int)(totalBytesOfOneSecond / 4096);
                mAudioEncodeInputBps = (int)(mAudioEncodeInputTotalBitrate * 8 * 1000 / (System.currentTimeMillis() - mLastCalcSysTimeOfInput));
                mLastCalcSysTimeOfInput = System.currentTimeMillis();
                mAudioEncodeInputCount = 0;
                mAudioEncodeInputTotalBitrate = 0;
            }

            ++mAudioEncodeInputCount;
            mAudioEncodeInputTotalBitrate += length;
        }

    }

    @Override
    public void onEncodeFormatChange(MediaFormat newFormat) {
        if (null != mListener) {
            mListener.onAudioFormatChange(newFormat);
        }
    }

    @Override
    public void onEncodeData(ByteBuffer aacData, MediaCodec.BufferInfo bufferInfo) {
        // Each callback delivers one encoded buffer, so mLoopCount counts output buffers here.
        mLoopCount++;
        mAudioEncodeDelayMs = System.currentTimeMillis() - mAudioEncodeDelayAnchor;

        if (null != mListener) {
            mListener.onAudioEncode(aacData, bufferInfo);
        }

        // Output fps is just the number of callbacks in the closed window; bps uses
        // bufferInfo.size the way the input side uses length.
        if (System.currentTimeMillis() - mLastCalcSysTimeOfOutput >= 1000) {
            mAudioEncodeOutputFps = mAudioEncodeOutputCount;
            mAudioEncodeOutputBps = (int)(mAudioEncodeOutputTotalBitrate * 8 * 1000 / (System.currentTimeMillis() - mLastCalcSysTimeOfOutput));
            mLastCalcSysTimeOfOutput = System.currentTimeMillis();
            mAudioEncodeOutputCount = 0;
            mAudioEncodeOutputTotalBitrate = 0;
        }
        ++mAudioEncodeOutputCount;
        mAudioEncodeOutputTotalBitrate += bufferInfo.size;
    }

}

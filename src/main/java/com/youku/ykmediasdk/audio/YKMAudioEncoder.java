/*
 * Drives an Android MediaCodec audio encoder synchronously inside offerEncoder. Each call waits
 * for an input buffer, copies the bytes in and queues them, then drains every ready output buffer
 * to the listener and releases it. prepareEncoder gets and starts the codec from
 * YKMFEAudioMediaCodec and stop releases it, so offers made before setup or after stop do nothing.
 * Frame and bit rates are kept per second on both input and output.
 */
package com.youku.ykmediasdk.audio;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediafilterengine.mediacodec.YKMFEAudioMediaCodec;

import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class YKMAudioEncoder implements YKMAudioBase{

    private YKMFEAudioConfiguration             mAudioConfiguration;
    private MediaCodec.BufferInfo               mBufferInfo = new MediaCodec.BufferInfo();
    private YKMFEAudioEncodeListener            mListener;

    private MediaCodec                          mMediaCodec;

    private int                                 mAudioEncodeInputFps = 0;
    private int                                 mAudioEncodeInputCount = 0;
    private long                                mLastCalcSysTimeOfInput = -1;
    private int                                 mAudioEncodeInputBps = 0;
    private long                                mAudioEncodeInputTotalBitrate = 0;

    private int                                 mAudioEncodeOutputFps = 0;
    private int                                 mAudioEncodeOutputCount = 0;
    private long                                mLastCalcSysTimeOfOutput = -1;
    private int                                 mAudioEncodeOutputBps = 0;
    private long                                mAudioEncodeOutputTotalBitrate = 0;

    /**
     * Time of the latest offer; the delay is measured from it when an output buffer is drained in
     * the same call.
     */
    private long                                mAudioEncodeDelayAnchor = 0;
    private long                                mAudioEncodeDelayMs = 0;

    /* 1: idle, 2: preparing, 3: running, 4: stopped */
    private int                                 mState = 1;
    private long                                mLoopCount = 0;
    /**
     * Stays -1000 until the first output dequeue. After that it holds the raw result of the first
     * dequeueOutputBuffer in each offer, including negative info codes.
     */
    private int                                 mLastDequeueIndex = -1000;

    private String                              mErrorMsg = "no error";

    @TargetApi(18)
    public YKMAudioEncoder(YKMFEAudioConfiguration audioConfiguration) {
        mAudioConfiguration = audioConfiguration;
    }

    @Override
    public synchronized void setOnAudioEncodeListener(YKMFEAudioEncodeListener listener) {
        mListener = listener;
    }

    @Override
    public synchronized void prepareEncoder() {
        mState = 2;

        // A null codec leaves the state at 2 and copies the factory's static error text.
        mMediaCodec = YKMFEAudioMediaCodec.getAudioMediaCodec(mAudioConfiguration);

        if (mMediaCodec == null) {
            mErrorMsg = YKMFEAudioMediaCodec.AudioMediaCodecErrorMsg;
            return;
        }

        try {
            // If start throws, the codec is released and cleared, so offerEncoder keeps returning
            // early.
            mMediaCodec.start();
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.toString();

            if (mMediaCodec != null) {
                mMediaCodec.release();
                mMediaCodec = null;
            }
            return;
        }
    }

    @Override
    public synchronized void stop() {
        mState = 4;

        if (mMediaCodec != null) {
            try {
                mMediaCodec.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
            }
            mMediaCodec.release();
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

        if (mMediaCodec == null) {
            return;
        }

        mAudioEncodeDelayAnchor = System.currentTimeMillis();

        mState = 3;

        int inputBufIndex = 0;

        ByteBuffer[] inputBuffers = null;
        ByteBuffer[] outputBuffers = null;

        try {
            // The buffer arrays are fetched again on every call and indexed by the dequeued
            // indices below.
            inputBuffers = mMediaCodec.getInputBuffers();
            outputBuffers = mMediaCodec.getOutputBuffers();
            // The timeout is in microseconds, so 12000 waits up to 12 ms. A negative result drops
            // this chunk, but the output drain below still runs.
            inputBufIndex = mMediaCodec.dequeueInputBuffer(12000L);
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.toString();
            return;
        }

        if (inputBufIndex >= 0) {
            ByteBuffer buffer = inputBuffers[inputBufIndex];
            ((Buffer) buffer).clear();
            // Copies input[pos, pos+length) into the codec buffer. A length beyond its capacity
            // throws BufferOverflowException, which sits outside the try and reaches the caller.
            buffer.put(input, pos, length);
            try {
                mMediaCodec.queueInputBuffer(inputBufIndex, 0, length, timeStamps, 0);
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
                return;
            }

            // The window is closed before this chunk is counted, and fps is the count times the
            // current length divided by 4096; e.g. 40 chunks of 4096 bytes give 40.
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

        int outputBufIndex = 0;

        try {
            // The first drain waits up to 12 ms so that output produced by this input can be
            // caught in the same call; later dequeues inside the loop use 0 and return
            // immediately.
            outputBufIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 12000L);
        } catch (Exception e) {
            e.printStackTrace();
            mErrorMsg = e.toString();
            return;
        }

        mLastDequeueIndex = outputBufIndex;

        ByteBuffer newBuffer = null;

        // A format change is reported and counted as a loop, but its negative index skips the
        // drain loop, so pending output is picked up on the next call.
        if (outputBufIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            ++mLoopCount;
            MediaFormat newFormat = null;

            try {
                newFormat = mMediaCodec.getOutputFormat();
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
                return;
            }

            if (mListener != null) {
                mListener.onAudioFormatChange(newFormat);
            }
        }

        // Runs until a dequeue returns a negative code, so several buffers can be drained per
        // offer.
        while (outputBufIndex >= 0) {

            ++mLoopCount;

            mAudioEncodeDelayMs = System.currentTimeMillis() - mAudioEncodeDelayAnchor;

            newBuffer = outputBuffers[outputBufIndex];

            // The listener must use or copy the data before returning, because releaseOutputBuffer
            // just below hands the buffer back to the codec.
            if (mListener != null) {
                mListener.onAudioEncode(newBuffer, mBufferInfo);
            }

            if (System.currentTimeMillis() - mLastCalcSysTimeOfOutput >= 1000) {
                mAudioEncodeOutputFps = mAudioEncodeOutputCount;
                mAudioEncodeOutputBps = (int)(mAudioEncodeOutputTotalBitrate * 8 * 1000 / (System.currentTimeMillis() - mLastCalcSysTimeOfOutput));
                mLastCalcSysTimeOfOutput = System.currentTimeMillis();
                mAudioEncodeOutputCount = 0;
                mAudioEncodeOutputTotalBitrate = 0;
            }

            ++mAudioEncodeOutputCount;
            // mBufferInfo is reused, so its size is read before the next dequeue overwrites it.
            mAudioEncodeOutputTotalBitrate += mBufferInfo.size;

            try {
                mMediaCodec.releaseOutputBuffer(outputBufIndex, false);
                outputBufIndex = mMediaCodec.dequeueOutputBuffer(mBufferInfo, 0);
            } catch (Exception e) {
                e.printStackTrace();
                mErrorMsg = e.toString();
                return;
            }
        }

    }

}

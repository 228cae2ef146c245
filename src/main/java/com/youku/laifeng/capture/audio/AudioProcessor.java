/*
 * Call the setters and setAudioEncodeListener before start(): the control flags are volatile and
 * take effect on the next read, but the listener field is not, and Thread.start is what makes it
 * visible to the loop. The recorder is not started here, so reads yield data only once the caller
 * has started recording. stopEncode ends the loop after the current read, and the thread then
 * stops and releases the encoder it made itself.
 */
package com.youku.laifeng.capture.audio;

import android.media.AudioRecord;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Reads the microphone on its own thread and encodes it to AAC for the listener. While muted the
 * read PCM is replaced by silence; while paused nothing is encoded. The speed scales the
 * presentation times, so a speed of 2 gives half the duration.
 */
public class AudioProcessor extends Thread {
    private final AudioRecord mAudioRecord;
    private final AudioConfiguration mConfiguration;
    private final byte[] mRecordBuffer;
    private volatile boolean mPauseEncode;
    private volatile boolean mStopped;
    private volatile boolean mMute;
    private volatile float mSpeed = 1.0f;
    private OnAudioEncodeListener mListener;
    private MediaCodec mEncoder;
    private long mEncodedUs;

    public AudioProcessor(AudioRecord audioRecord, AudioConfiguration configuration) {
        super("AudioProcessor");
        mAudioRecord = audioRecord;
        mConfiguration = configuration;
        int size = AudioUtils.getRecordBufferSize(configuration);
        // getMinBufferSize returns a negative error code for parameters it does not support; the
        // read buffer then falls back to 4096 bytes.
        mRecordBuffer = new byte[size > 0 ? size : 4096];
    }

    public void setAudioEncodeListener(OnAudioEncodeListener listener) {
        mListener = listener;
    }

    public void pauseEncode(boolean pause) {
        mPauseEncode = pause;
    }

    public void setMute(boolean mute) {
        mMute = mute;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    public void stopEncode() {
        mStopped = true;
    }

    @Override
    public void run() {
        try {
            MediaFormat format = MediaFormat.createAudioFormat(mConfiguration.mime, mConfiguration.frequency,
                    mConfiguration.channelCount);
            format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // maxBps is scaled by 1024 to bits per second, so a maxBps of 64 gives 65536.
            format.setInteger(MediaFormat.KEY_BIT_RATE, mConfiguration.maxBps * 1024);
            format.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, mRecordBuffer.length * 2);
            mEncoder = MediaCodec.createEncoderByType(mConfiguration.mime);
            mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mEncoder.start();
        } catch (Exception e) {
            CaptureLog.w("Audio encoder unavailable: " + e);
            if (mEncoder != null) {
                mEncoder.release();
            }
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        // Counts two bytes per sample, so 44100 Hz stereo gives 176400 bytes per second.
        int bytesPerSecond = mConfiguration.frequency * mConfiguration.channelCount * 2;
        while (!mStopped) {
            int read = mAudioRecord.read(mRecordBuffer, 0, mRecordBuffer.length);
            // Paused reads still empty the recorder and are thrown away, and mEncodedUs does not
            // grow, so timestamps after resuming go on without a gap.
            if (read <= 0 || mPauseEncode) {
                continue;
            }
            if (mMute) {
                Arrays.fill(mRecordBuffer, 0, read, (byte) 0);
            }
            // A read larger than the encoder's input buffer goes in over several buffers.
            int offset = 0;
            while (offset < read) {
                int in = mEncoder.dequeueInputBuffer(10000);
                if (in < 0) {
                    // If no input buffer frees up within 10 ms, the rest of this read is not
                    // queued.
                    break;
                }
                ByteBuffer input = mEncoder.getInputBuffer(in);
                input.clear();
                int size = Math.min(read - offset, input.remaining());
                input.put(mRecordBuffer, offset, size);
                // Timestamps come from the bytes queued so far, divided by the speed: at 1,000,000
                // us and speed 2 the pts is 500,000.
                long pts = (long) (mEncodedUs / mSpeed);
                mEncoder.queueInputBuffer(in, 0, size, pts, 0);
                // 4096 bytes at 176400 bytes per second adds 23219 us; the division truncates, and
                // the truncation adds up over many reads.
                mEncodedUs += size * 1000000L / bytesPerSecond;
                offset += size;
            }
            // Drains after each read with no wait, so output reaches the listener on this thread,
            // one read behind at most.
            drain(info);
        }
        try {
            mEncoder.stop();
        } catch (Exception e) {
            CaptureLog.w("Audio encoder stop: " + e);
        }
        mEncoder.release();
    }

    /**
     * Pulls output until the codec reports nothing ready; negative codes other than a format
     * change are skipped. Each buffer is released right after the listener returns, so the
     * listener must copy what it keeps. Output with size 0 is released without being passed on.
     */
    private void drain(MediaCodec.BufferInfo info) {
        int out = mEncoder.dequeueOutputBuffer(info, 0);
        while (out != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                if (mListener != null) {
                    mListener.onAudioFormatChange(mEncoder.getOutputFormat());
                }
            } else if (out >= 0) {
                ByteBuffer output = mEncoder.getOutputBuffer(out);
                if (mListener != null && info.size > 0) {
                    mListener.onAudioEncode(output, info);
                }
                mEncoder.releaseOutputBuffer(out, false);
            }
            out = mEncoder.dequeueOutputBuffer(info, 0);
        }
    }
}

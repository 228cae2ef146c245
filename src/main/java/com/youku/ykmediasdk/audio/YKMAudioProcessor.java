/*
 * Runs a capture thread that reads PCM from an AudioRecord, silences or scales it, optionally
 * passes it through an echo-cancellation listener, resamples it from 16 kHz to 48 kHz when the
 * configured frequency is 48000, and offers it with a timestamp to an encoder. The encoder type is
 * picked from a YKMOrange flag in the constructor and prepared there. Callers start the thread,
 * stop it with stopEncode, which joins before stopping the encoder, then call release to close the
 * resampler. The thread keeps per-second frame and sample counts that the getters report.
 */
package com.youku.ykmediasdk.audio;

import android.media.AudioFormat;
import android.media.AudioRecord;

import com.youku.ykmediafilterengine.audio.YKMFEAudioResample;
import com.youku.ykmediafilterengine.audio.YKMFEAudioUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAECListener;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediasdk.orange.YKMOrange;

import java.util.Arrays;

public class YKMAudioProcessor extends Thread{

    private int mRecordShortSize;

    private byte[] mRecordBuffer;

    private boolean mNeedResample;

    private byte[] mResampleBuffer;

    private YKMFEAudioResample mResample;

    private YKMAudioBase mAudioEncoder;

    private volatile boolean mStopFlag;

    private volatile boolean mPauseFlag;

    private int mAudioRecordSamplesPerSecond   = 0;
    private int mAudioRecordSamplesPerSecondAnchor = 0;
    private int mAudioRecordOutputCount    = 0;
    private int mAudioRecordSamplesPerFrame  = 0;
    private int mAudioRecordFps          = 0;
    private long mLastCalcSysTime          = -1;

    private volatile boolean mMute;
    private float mAmplifyFactor = 1.0f;

    private YKMFEAECListener mAECListener = null;

    private int mAECCallbackSize;

    private int mAECProcessTimeCostMs = -1;

    private long mSampleProcessDurationMs = 0;

    private AudioRecord mAudioRecord;

    public YKMAudioProcessor(AudioRecord record, YKMFEAudioConfiguration configuration){
        // Used as a byte count: it sizes the byte buffer and limits each read.
        mRecordShortSize = YKMFEAudioUtils.getRecordBufferSize(configuration);
        mRecordBuffer = new byte[mRecordShortSize];
        // Upper bound in bytes on each chunk handed to the echo-cancellation listener.
        mAECCallbackSize = 320;

        mAudioRecord = record;

        mNeedResample = checkNeedResample(configuration);
        if(mNeedResample){
            // Three times the read size covers tripling the sample count from 16 kHz to 48 kHz,
            // and the extra factor of two adds headroom.
            mResampleBuffer = new byte[mRecordShortSize * 3 * 2];
            mResample = new YKMFEAudioResample();
            mResample.init(16000, 48000, 1, 2);
        }

        if (YKMOrange.isAlixEncoderEnabled()) {
            mAudioEncoder = new YKMAudioAliXEncoder(configuration);
        } else {
            mAudioEncoder = new YKMAudioEncoder(configuration);
        }
        mAudioEncoder.prepareEncoder();
    }

    /**
     * Resampling is on only for a 48000 configuration; the run loop then treats the record as 16
     * kHz input.
     */
    private boolean checkNeedResample(YKMFEAudioConfiguration conf){
        if(conf.frequency == 48000){
            return true;
        } else {
            return false;
        }
    }

    public void setAudioEncodeListener(YKMFEAudioEncodeListener listener){
        if(null != mAudioEncoder){
            mAudioEncoder.setOnAudioEncodeListener(listener);
        }
    }

    /**
     * Joining first lets the loop finish its current buffer, so no data reaches the encoder after
     * stop. Nulling the encoder makes the getters return their fallback values.
     */
    public void stopEncode() {
        mStopFlag = true;
        try {
            join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if(null != mAudioEncoder ){
            mAudioEncoder.stop();
            mAudioEncoder = null;
        }
    }

    /**
     * Call after stopEncode, because the run loop still uses the resampler until it exits.
     */
    public void release(){
        if(mNeedResample) {
            if (null != mResample) {
                mResample.close();
            }
        }
    }

    public void pauseEncode(boolean isPause){
        mPauseFlag = isPause;
    }

    public void setMute(boolean mute){
        mMute = mute;
    }

    public int getAudioRecordSamplesPerSecond(){
        return mAudioRecordSamplesPerSecondAnchor;
    }

    public int getAudioRecordSamplesPerFrame(){
        return mAudioRecordSamplesPerFrame;
    }

    public int getAudioRecordFps(){
        return mAudioRecordFps;
    }

    /**
     * Negative factors are ignored; a factor of 0 zeroes buffers just like mute.
     */
    public void setAmplifyFactor(float factor){
        if(factor >= 0.0f) {
            mAmplifyFactor = factor;
        }
    }

    @Override
    public void run() {
        while (!mStopFlag){
            // A paused thread polls every second, so a stop issued during a pause can take up to a
            // second to end the join.
            while (mPauseFlag && !mStopFlag) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // A zero or negative result skips the whole buffer, and it is not counted in the
            // stats.
            int read = mAudioRecord.read(mRecordBuffer, 0, mRecordShortSize);
            if(read > 0){
                if(mMute || mAmplifyFactor == 0) {
                    Arrays.fill(mRecordBuffer, (byte) 0);
                } else {
                    // mic_volume_adj
                    if(mAmplifyFactor != 1 && mAudioRecord.getAudioFormat() == AudioFormat.ENCODING_PCM_16BIT){
                        for(int i = 0; i < read; i += 2){
                            int shortData = (int) (getShortData(mRecordBuffer, i) * mAmplifyFactor);
                            shortData = (shortData > Short.MAX_VALUE) ? Short.MAX_VALUE : (shortData < Short.MIN_VALUE ) ? Short.MIN_VALUE : shortData;
                            // Writes the sample back low byte first, the same order getShortData
                            // reads.
                            mRecordBuffer[i] = (byte) (shortData & 0xff);
                            mRecordBuffer[i + 1] = (byte) ((shortData >> 8) & 0xff);
                        }
                    }
                }

                // This one reading serves both the timestamp and the processing-duration measure.
                // With 640 bytes read, 320 samples at 16 kHz subtract 20000 us.
                long currentTime = System.nanoTime();
                // capture time of the buffer's first sample (16 kHz, 16-bit mono)
                long presentationTimeUs = currentTime / 1000  - read / 2 * 1000000L / 16000;

                // The lock is on the class, so it is shared with setAECListener across all
                // instances; the listener cannot change partway through a buffer.
                synchronized (YKMAudioProcessor.class) {
                    // aec_process
                    if (null != mAECListener) {
                        int byteCount = read;
                        int offset = 0;
                        while (byteCount > 0) {
                            // A 1000-byte read goes out as chunks of 320, 320, 320 and 40 bytes.
                            int nextCount = (byteCount > mAECCallbackSize) ? mAECCallbackSize : byteCount;
                            byte[] record = new byte[nextCount];
                            System.arraycopy(mRecordBuffer, offset, record, 0, nextCount);
                            long t1 = System.currentTimeMillis();
                            byte[] aecProcessedData = mAECListener.onAECProcess(record, nextCount);
                            mAECProcessTimeCostMs = (int) (System.currentTimeMillis() - t1);
                            // The processed bytes replace the original chunk in place, so
                            // resampling and encoding see the echo-cancelled audio.
                            System.arraycopy(aecProcessedData,0,mRecordBuffer,offset,nextCount);
                            byteCount -= nextCount;
                            offset += nextCount;
                        }
                    }
                }

                if(mNeedResample){
                    if(null != mResample){
                        // The returned length, not the buffer size, bounds what the encoder
                        // receives.
                        int length = mResample.resample(mRecordBuffer, mResampleBuffer, read);
                        mSampleProcessDurationMs = (System.nanoTime() - currentTime) / 1000 / 1000;
                        sendDataToEncoder(mResampleBuffer, length, presentationTimeUs);
                    }
                }else{
                    mSampleProcessDurationMs = (System.nanoTime() - currentTime) / 1000 / 1000;
                    sendDataToEncoder(mRecordBuffer, read, presentationTimeUs);
                }

                // Derived from the configured buffer size rather than the bytes actually read. A
                // 640-byte buffer from 16-bit mono gives 640 / (1 * 2) = 320 samples, or 960 after
                // tripling by the resampler.
                mAudioRecordSamplesPerFrame = mRecordShortSize / (mAudioRecord.getChannelCount() * mAudioRecord.getAudioFormat()) * (mNeedResample ? 3 : 1);
                mAudioRecordSamplesPerSecond = mAudioRecordSamplesPerSecond + mAudioRecordSamplesPerFrame;
                // Because mLastCalcSysTime starts at -1, the first buffer closes a window at once:
                // the anchor gets one frame's samples and the fps gets 0.
                if (System.currentTimeMillis() - mLastCalcSysTime >= 1000) {
                    mLastCalcSysTime = System.currentTimeMillis();
                    mAudioRecordFps = mAudioRecordOutputCount;
                    mAudioRecordOutputCount = 0;
                    mAudioRecordSamplesPerSecondAnchor = mAudioRecordSamplesPerSecond;
                    mAudioRecordSamplesPerSecond = 0;
                }
                // Incremented after the window check, so the buffer that closes a window counts
                // toward the next one.
                mAudioRecordOutputCount++;

            }
        }
    }

    /**
     * The low byte is masked to stay unsigned, while the high byte's sign extension carries the
     * sample's sign.
     */
    private short getShortData(byte[] data, int index) {
        int ret = (data[index] & 0xff) | (data[index + 1] << 8);
        return (short) ret;
    }

    /**
     * After stopEncode nulls the encoder, the data is dropped.
     */
    private void sendDataToEncoder(byte[] data, int length, long currentTime){
        if(null != mAudioEncoder){
            mAudioEncoder.offerEncoder(data, 0, length, currentTime);
        }
    }

    public int getAudioEncodeInputFps(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncodeInputFps();
        }
        return 0;
    }

    public int getAudioEncodeOutputFps(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncodeOutputFps();
        }
        return 0;
    }

    public int getAudioEncodeInputBps(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncodeInputBps();
        }
        return 0;
    }

    public int getAudioEncodeOutputBps(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncodeOutputBps();
        }
        return 0;
    }

    /**
     * Returns -1 when no encoder exists, for example after stopEncode.
     */
    public int getAudioEncoderState(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncoderState();
        }
        return -1;
    }

    public long getEncoderLoopCount(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getEncoderLoopCount();
        }
        return -1;
    }

    /**
     * Returns -1000 when there is no encoder.
     */
    public int getLastAudioEncodeDequeueIndex(){
        if(null != mAudioEncoder){
            return mAudioEncoder.getLastAudioEncodeDequeueIndex();
        }
        return -1000;
    }

    public String getEncoderErrorMsg() {
        if(null != mAudioEncoder){
            return mAudioEncoder.getEncoderErrorMsg();
        }
        return "audio encoder is invalid";
    }

    public void setAECListener(YKMFEAECListener listener){
        synchronized (YKMAudioProcessor.class) {
            mAECListener = listener;
        }
    }

    /**
     * Holds -1 until the first echo-cancellation call, and after that only the time of the most
     * recent chunk, not a whole buffer.
     */
    public int getAECProcessTimeCostMs() {
        return mAECProcessTimeCostMs;
    }

    /**
     * Measures from the read timestamp until just before the data is offered, covering gain, echo
     * cancellation and resampling.
     */
    public long getSampleProcessDurationMs() {
        return mSampleProcessDurationMs;
    }

    public long getAudioEncodeDelayMs() {
        if(null != mAudioEncoder){
            return mAudioEncoder.getAudioEncodeDelayMs();
        }
        return -1;
    }
}

/*
 * Captures microphone audio for an encoder. start() builds an AudioRecord from the current
 * configuration and echo-cancellation flag, wraps it in a YKMAudioProcessor, hands that the stored
 * encode listener and mute flag, and begins recording. The controller tracks INIT, START and PAUSE
 * itself, and stop(), pause(), resume() and setAec() move between these states. setAec() tears
 * down and rebuilds the record and processor, and each rebuild reads the configuration, listener,
 * mute and echo-cancellation fields again. Most getters forward statistics from the processor and
 * return a fixed fallback when there is none.
 */
package com.youku.ykmediasdk.controller;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.ykmediafilterengine.audio.YKMFEAudioUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.listener.YKMFEAECListener;
import com.youku.ykmediafilterengine.listener.YKMFEAudioEncodeListener;
import com.youku.ykmediasdk.audio.YKMAudioProcessor;

public class YKMAudioController {

    /**
     * When the runtime reports a replacement for a method, each method passes its arguments
     * through this handle and skips its own body.
     */
    private static transient IpChange $ipChange;
    private YKMAudioProcessor mAudioProcessor;
    private YKMFEAudioEncodeListener mListener;
    private AudioRecord mAudioRecord;
    private YKMFEAudioConfiguration mAudioConfiguration;
    /**
     * Only setAec() reads this, to decide whether the rebuilt record should record, stay paused,
     * or wait for start().
     */
    private State mState;
    /**
     * Kept here so every processor built later by initAudioProcessor() gets the same mute setting.
     */
    private boolean mMute;
    private boolean mAec; // 默认没有开启回声消除

    private enum State {
        INIT,
        START,
        PAUSE,
    }

    public YKMAudioController() {
        mAec = false;
        // This default is used unless setAudioConfiguration() is called before the record is
        // built.
        mAudioConfiguration = YKMFEAudioConfiguration.createDefault();
        mState = State.INIT;
    }

    public void setAudioConfiguration(YKMFEAudioConfiguration configuration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1523")) {
            ipChange.ipc$dispatch("1523", new Object[]{this, configuration});
            return;
        }
        // Only stored, so it takes effect at the next build in start() or setAec(). A record that
        // is already running keeps its old configuration.
        mAudioConfiguration = configuration;
    }

    public void setAudioEncodeListener(YKMFEAudioEncodeListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1525")) {
            ipChange.ipc$dispatch("1525", new Object[]{this, listener});
            return;
        }
        // Only stored, so a processor that already exists keeps its old listener until the next
        // build.
        this.mListener = listener;
    }

    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1533")) {
            ipChange.ipc$dispatch("1533", new Object[]{this});
            return;
        }
        // Passing false lets encoding run as soon as samples arrive.
        initAudioProcessor(false);
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mState = State.START;
    }

    private void initAudioProcessor(boolean paused) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1592")) {
            ipChange.ipc$dispatch("1592", new Object[]{this, paused});
            return;
        }
        // The echo-cancellation flag is fixed when the record is created, which is why setAec()
        // must rebuild it.
        mAudioRecord = YKMFEAudioUtils.getAudioRecord(mAudioConfiguration, mAec);
        mAudioProcessor = new YKMAudioProcessor(mAudioRecord, mAudioConfiguration);
        mAudioProcessor.setAudioEncodeListener(mListener);
        // Applied before start() so the processor begins in the requested paused state.
        mAudioProcessor.pauseEncode(paused);
        mAudioProcessor.start();
        // Reapplied because the processor is new and would not otherwise know the stored mute
        // flag.
        mAudioProcessor.setMute(mMute);
    }

    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1598")) {
            ipChange.ipc$dispatch("1598", new Object[]{this});
            return;
        }
        if (mAudioProcessor != null) {
            // Detaching the listener first keeps output produced while the encoder stops from
            // reaching it.
            mAudioProcessor.setAudioEncodeListener(null);
            mAudioProcessor.stopEncode();
            mAudioProcessor.release();
            mAudioProcessor = null;
        }
        if (mAudioRecord != null) {
            // If stop() throws, the record is still released and the field cleared; the state
            // still becomes INIT.
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mAudioRecord.release();
            mAudioRecord = null;
        }
        // Set even when nothing existed, so stop() can be called in any state.
        mState = State.INIT;
    }

    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1603")) {
            ipChange.ipc$dispatch("1603", new Object[]{this});
            return;
        }
        if (mAudioRecord != null) {
            try {
                // The record is stopped but not released, so resume() can restart the same
                // instance.
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mAudioProcessor != null) {
            // The processor stays alive with encoding paused, and its statistics stay readable.
            mAudioProcessor.pauseEncode(true);
        }
        mState = State.PAUSE;
    }

    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1607")) {
            ipChange.ipc$dispatch("1607", new Object[]{this});
            return;
        }
        if (mAudioRecord != null) {
            // Restarts the instance that pause() stopped. In INIT there is no record, and only the
            // state changes.
            mAudioRecord.startRecording();
        }
        if (mAudioProcessor != null) {
            mAudioProcessor.pauseEncode(false);
        }
        // Set even from INIT, where no record exists. A later setAec() would then rebuild through
        // stop() and start().
        mState = State.START;
    }

    public void mute(boolean mute) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1609")) {
            ipChange.ipc$dispatch("1609", new Object[]{this, mute});
            return;
        }
        // Stored for later rebuilds and applied at once when a processor exists.
        this.mMute = mute;
        if (mAudioProcessor != null) {
            mAudioProcessor.setMute(this.mMute);
        }
    }

    public void setAec(boolean aec) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1636")) {
            ipChange.ipc$dispatch("1636", new Object[]{this, aec});
            return;
        }
        // An unchanged flag returns early, which avoids a needless rebuild of the record.
        if (mAec == aec) {
            return;
        }
        mAec = aec;
        // The audio record has to be recreated for the new echo cancellation setting
        if (mState == State.START) {
            // start() leaves the state at START, so the PAUSE check below does not fire for this
            // case.
            stop();
            start();
        }
        // After this branch the state reads PAUSE again. resume() then starts the new record and
        // sets START. In INIT the new flag only waits for the next start.
        if (mState == State.PAUSE) {
            stop();
            // Builds the new record and processor with encoding paused and without
            // startRecording(), matching what pause() leaves behind.
            initAudioProcessor(true);
            mState = State.PAUSE;
        }
    }

    public void setAECListener(YKMFEAECListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1637")) {
            ipChange.ipc$dispatch("1637", new Object[]{this, listener});
            return;
        }
        // The listener goes only to the processor that exists now. With none, the call has no
        // effect.
        if (null != mAudioProcessor) {
            mAudioProcessor.setAECListener(listener);
        }
    }

    public int getAECProcessTimeCostMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1664")) {
            return (Integer) ipChange.ipc$dispatch("1664", new Object[]{this});
        }
        // -1 when there is no processor. Other getters use 0 or -2, so each sentinel is specific
        // to its method.
        return null != mAudioProcessor ? mAudioProcessor.getAECProcessTimeCostMs() : -1;
    }

    public long getSampleProcessDurationMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1667")) {
            return (Long) ipChange.ipc$dispatch("1667", new Object[]{this});
        }
        return null != mAudioProcessor ? mAudioProcessor.getSampleProcessDurationMs() : 0;
    }

    public long getAudioEncodeDelayMs() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1676")) {
            return (Long) ipChange.ipc$dispatch("1676", new Object[]{this});
        }
        // -2 when there is no processor.
        return null != mAudioProcessor ? mAudioProcessor.getAudioEncodeDelayMs() : -2;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getSessionId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1776")) {
            return (Integer) ipChange.ipc$dispatch("1776", new Object[]{this});
        }
        // Still returns a real id while paused, because pause() keeps the record.
        return mAudioRecord != null ? mAudioRecord.getAudioSessionId() : -1;
    }

    public int getAudioEncodeInputFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1781")) {
            return (Integer) ipChange.ipc$dispatch("1781", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioEncodeInputFps() : 0;
    }

    public int getAudioEncodeOutputFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1788")) {
            return (Integer) ipChange.ipc$dispatch("1788", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioEncodeOutputFps() : 0;
    }

    public int getAudioEncodeInputBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1791")) {
            return (Integer) ipChange.ipc$dispatch("1791", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioEncodeInputBps() : 0;
    }

    public int getAudioEncodeOutputBps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1792")) {
            return (Integer) ipChange.ipc$dispatch("1792", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioEncodeOutputBps() : 0;
    }

    public int getAudioRecorderSamplesPerSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1795")) {
            return (Integer) ipChange.ipc$dispatch("1795", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioRecordSamplesPerSecond() : 0;
    }

    public int getAudioRecorderSamplesPerFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1796")) {
            return (Integer) ipChange.ipc$dispatch("1796", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioRecordSamplesPerFrame() : 0;
    }

    public int getAudioRecorderFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1845")) {
            return (Integer) ipChange.ipc$dispatch("1845", new Object[]{this});
        }
        return mAudioProcessor != null ? mAudioProcessor.getAudioRecordFps() : 0;
    }

    // maxBps is in kbps
    public int getAudioEncoderTargetBitPerSecond() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1854")) {
            return (Integer) ipChange.ipc$dispatch("1854", new Object[]{this});
        }
        // Read from the configuration, so it works before start(). For example, maxBps 64 gives 64
        // * 1000 = 64000.
        return mAudioConfiguration.maxBps * 1000;
    }

    public void setAmplifyFactor(float amplifyFactor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1857")) {
            ipChange.ipc$dispatch("1857", new Object[]{this, amplifyFactor});
            return;
        }
        if (mAudioProcessor != null) {
            // Not stored, so a processor rebuilt by start() or setAec() does not receive this
            // factor.
            mAudioProcessor.setAmplifyFactor(amplifyFactor);
        }
    }

    public int getAudioEncoderSamplesPerFrame() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1849")) {
            return (Integer) ipChange.ipc$dispatch("1849", new Object[]{this});
        }
        // A fixed value, independent of the configuration or whether a processor exists.
        return 1024;
    }

    public int getAudioEncoderState() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1861")) {
            return (Integer) ipChange.ipc$dispatch("1861", new Object[]{this});
        }
        if (mAudioProcessor != null) {
            return mAudioProcessor.getAudioEncoderState();
        } else {
            // -1 when there is no processor.
            return -1;
        }
    }

    public long getEncoderLoopCount() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1863")) {
            return (Long) ipChange.ipc$dispatch("1863", new Object[]{this});
        }
        if (mAudioProcessor != null) {
            return mAudioProcessor.getEncoderLoopCount();
        } else {
            return -1;
        }
    }

    public int getLastAudioEncodeDequeueIndex() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1866")) {
            return (Integer) ipChange.ipc$dispatch("1866", new Object[]{this});
        }
        if (mAudioProcessor != null) {
            return mAudioProcessor.getLastAudioEncodeDequeueIndex();
        } else {
            // -1000 when there is no processor.
            return -1000;
        }
    }

    public String getEncoderErrorMsg() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "1927")) {
            return (String) ipChange.ipc$dispatch("1927", new Object[]{this});
        }
        if (mAudioProcessor != null) {
            return mAudioProcessor.getEncoderErrorMsg();
        } else {
            // A fixed message stands in for the processor's error text when there is no processor.
            return "audio processor is invalid";
        }
    }

}

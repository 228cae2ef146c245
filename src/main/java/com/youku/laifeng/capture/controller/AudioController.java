/*
 * Runs microphone capture by pairing an AudioRecord with an AudioProcessor that hands encoded
 * output to a listener. start() builds a fresh pair and stop() releases it, while pause() and
 * resume() keep the pair and only toggle recording and encoding. Speed, mute and AEC are kept in
 * fields, so a rebuilt pair gets the last values. State lets setAec rebuild the pair and land back
 * in the same state.
 */
package com.youku.laifeng.capture.controller;

import android.annotation.TargetApi;
import android.media.AudioRecord;
import android.os.Build;

import com.youku.laifeng.capture.audio.AudioProcessor;
import com.youku.laifeng.capture.audio.AudioUtils;
import com.youku.laifeng.capture.audio.OnAudioEncodeListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;

public class AudioController {
    private float mSpeed;
    private boolean mMute;
    private boolean mAec;
    private OnAudioEncodeListener mListener;
    private AudioProcessor mAudioProcessor;
    private AudioConfiguration mAudioConfiguration;
    private AudioRecord mAudioRecord;

    private enum State { INIT, START, PAUSE }
    private State mState;

    /**
     * Mute starts false by the field default, and the default configuration is used until
     * setAudioConfiguration replaces it.
     */
    public AudioController() {
        mSpeed = 1.0f;
        mAec = false;
        mState = State.INIT;
        mAudioConfiguration = AudioConfiguration.createDefault();
    }

    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        mAudioConfiguration = audioConfiguration;
    }

    public void setAudioEncodeListener(OnAudioEncodeListener listener) {
        mListener = listener;
    }

    public void start() {
        CaptureLog.d("Audio Recording start");
        // The processor is built unpaused before recording starts. A failed startRecording is only
        // printed, and the state still becomes START.
        initAudioProcessor(false);
        try {
            mAudioRecord.startRecording();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mState = State.START;
    }

    /**
     * The recorder is created with the current AEC flag and the configuration and listener as they
     * are now. The processor is started here but recording is not; start() or resume() does that.
     */
    private void initAudioProcessor(boolean pause) {
        mAudioRecord = AudioUtils.getAudioRecord(mAudioConfiguration, mAec);
        mAudioProcessor = new AudioProcessor(mAudioRecord, mAudioConfiguration);
        mAudioProcessor.setAudioEncodeListener(mListener);
        mAudioProcessor.pauseEncode(pause);
        mAudioProcessor.start();
        mAudioProcessor.setMute(mMute);
        mAudioProcessor.setSpeed(mSpeed);
    }

    public void stop() {
        CaptureLog.d("Audio Recording stop");
        if (null != mAudioProcessor) {
            mAudioProcessor.setAudioEncodeListener(null);
            mAudioProcessor.stopEncode();
            mAudioProcessor = null;
        }
        if (null != mAudioRecord) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // release() runs even when stop() threw. Nulling both fields makes a later pause or
            // resume touch nothing.
            mAudioRecord.release();
            mAudioRecord = null;
        }
        mState = State.INIT;
    }

    public void pause() {
        CaptureLog.d("Audio Recording pause");
        if (null != mAudioRecord) {
            try {
                mAudioRecord.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (null != mAudioProcessor) {
            mAudioProcessor.pauseEncode(true);
        }
        mState = State.PAUSE;
    }

    public void resume() {
        CaptureLog.d("Audio Recording resume");
        if (null != mAudioRecord) {
            mAudioRecord.startRecording();
        }
        if (null != mAudioProcessor) {
            mAudioProcessor.pauseEncode(false);
        }
        mState = State.START;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
        if (null != mAudioProcessor) {
            mAudioProcessor.setSpeed(speed);
        }
    }

    public void mute(boolean mute) {
        CaptureLog.d("Audio Recording mute: " + mute);
        mMute = mute;
        if (null != mAudioProcessor) {
            mAudioProcessor.setMute(mMute);
        }
    }

    /**
     * A recorder takes the AEC flag only when built, so a change rebuilds the pair. From START it
     * does a full stop and start; from PAUSE it builds a paused pair whose recorder waits for
     * resume(). In INIT the flag is just kept for the next start.
     */
    public void setAec(boolean aec) {
        if (mAec == aec) {
            return;
        }
        mAec = aec;
        if (mState == State.START) {
            stop();
            start();
        }
        if (mState == State.PAUSE) {
            stop();
            initAudioProcessor(true);
            // stop() resets the state, the recorder is still paused
            mState = State.PAUSE;
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int getSessionId() {
        // Returns -1 when no recorder exists, that is before start or after stop.
        return mAudioRecord != null ? mAudioRecord.getAudioSessionId() : -1;
    }
}

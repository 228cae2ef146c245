/*
 * Drives one capture session by coordinating an audio controller, a video controller and an
 * ICaptureProcessor. Public commands only post messages to a private HandlerThread, so start,
 * stop, pause, resume, release and AEC changes run one at a time on that thread. Listener notices
 * are posted to the main looper, and one handleMessage serves both handlers, told apart by message
 * code. The state goes to PREPARE on construction, then START and PAUSE, back to PREPARE on stop
 * and to INIT on release; each step ignores requests made in the wrong state. As encoder listener,
 * it forwards encoded buffers and format changes to the processor and raises one first-audio and
 * one first-video notice per session.
 */
package com.youku.laifeng.capture.controller;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.youku.laifeng.capture.ICaptureListener;
import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.audio.OnAudioEncodeListener;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.video.OnVideoEncodeListener;

import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class StreamController implements OnAudioEncodeListener, OnVideoEncodeListener, Handler.Callback {
    /**
     * Command codes, posted only to the stream handler and run on the stream thread.
     */
    private static final int MESSAGE_START = 1;
    private static final int MESSAGE_STOP = 2;
    private static final int MESSAGE_PAUSE = 3;
    private static final int MESSAGE_RESUME = 4;
    private static final int MESSAGE_RELEASE = 5;
    private static final int MESSAGE_AEC = 6;
    /**
     * Notice codes, posted only to the main handler so listener methods run on the main thread.
     */
    private static final int CALLBACK_START = 11;
    private static final int CALLBACK_STOP = 12;
    private static final int CALLBACK_PAUSE = 13;
    private static final int CALLBACK_RESUME = 14;
    private static final int CALLBACK_FIRST_AUDIO = 15;
    private static final int CALLBACK_FIRST_VIDEO = 16;
    private static final int CALLBACK_AUDIO_FORMAT = 17;
    private static final int CALLBACK_VIDEO_FORMAT = 18;
    private Handler mMainHandler;
    private Handler mStreamHandler;
    private HandlerThread mStreamThread;
    private ICaptureProcessor mProcessor;
    private ICaptureListener mListener;
    private AudioController mAudioController;
    private VideoController mVideoController;
    /**
     * Decide which sides each step starts, stops, pauses or resumes. They are read at every step,
     * not fixed at start.
     */
    private boolean mNeedVideo = true;
    private boolean mNeedAudio = true;
    /**
     * Cleared after the first usable buffer of each kind and set again by start and stop, so each
     * session reports its first audio and first video once.
     */
    private boolean mIsFirstVideo = true;
    private boolean mIsFirstAudio = true;

    private enum State {INIT, PREPARE, START, PAUSE}

    private State mState = State.INIT;

    /**
     * The thread starts here and the state moves to PREPARE, so a processor can be set and start()
     * posted right away. Both handlers use this object as their callback.
     */
    public StreamController(VideoController videoProcessor, AudioController audioProcessor) {
        mAudioController = audioProcessor;
        mVideoController = videoProcessor;

        mMainHandler = new Handler(Looper.getMainLooper(), this);
        mStreamThread = new HandlerThread("StreamThread");
        mStreamThread.start();
        mStreamHandler = new Handler(mStreamThread.getLooper(), this);
        mState = State.PREPARE;
    }

    public void setCaptureListener(ICaptureListener listener) {
        mListener = listener;
    }

    /**
     * The flags are forwarded only to a processor that is already set; setProcessor does not pass
     * them on.
     */
    public void captureVideoAudio(boolean video, boolean audio) {
        mNeedVideo = video;
        mNeedAudio = audio;
        if (null != mProcessor) {
            mProcessor.captureVideoAudio(mNeedVideo, mNeedAudio);
        }
    }

    /**
     * Runs on the stream thread for command codes and on the main thread for notice codes.
     * Returning false leaves the message to the Handler's own handleMessage, which does nothing
     * for a plain Handler.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MESSAGE_START:
                startAsync();
                break;
            case MESSAGE_STOP:
                stopAsync();
                break;
            case MESSAGE_PAUSE:
                pauseAsync();
                break;
            case MESSAGE_RESUME:
                resumeAsync();
                break;
            case MESSAGE_RELEASE:
                releaseAsync();
                break;
            case MESSAGE_AEC:
                // arg1 is 1 for on and 0 for off, as packed by setAudioAec.
                int aec = msg.arg1;
                setAudioAecAsync(aec);
                break;
            case CALLBACK_START:
                if (null != mListener) {
                    mListener.onStart();
                }
                break;
            case CALLBACK_STOP:
                if (null != mListener) {
                    mListener.onStop();
                }
                break;
            case CALLBACK_PAUSE:
                if (null != mListener) {
                    mListener.onPause();
                }
                break;
            case CALLBACK_RESUME:
                if (null != mListener) {
                    mListener.onResume();
                }
                break;
            case CALLBACK_FIRST_AUDIO:
                if (null != mListener) {
                    mListener.onFirstAudio();
                }
                break;
            case CALLBACK_FIRST_VIDEO:
                if (null != mListener) {
                    mListener.onFirstVideo();
                }
                break;
            case CALLBACK_AUDIO_FORMAT:
                if (null != mListener) {
                    mListener.onAudioFormat();
                }
                break;
            case CALLBACK_VIDEO_FORMAT:
                if (null != mListener) {
                    mListener.onVideoFormat();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Runs on the caller's thread, not the stream thread. The controller stores the configuration,
     * and the processor, if set, is told at once.
     */
    public void setVideoConfiguration(VideoConfiguration videoConfiguration) {
        mVideoController.setVideoConfiguration(videoConfiguration);
        if (null != mProcessor) {
            mProcessor.onVideoConfiguration(videoConfiguration);
        }
    }

    public void setAudioConfiguration(AudioConfiguration audioConfiguration) {
        mAudioController.setAudioConfiguration(audioConfiguration);
        if (null != mProcessor) {
            mProcessor.onAudioConfiguration(audioConfiguration);
        }
    }

    public void setProcessor(ICaptureProcessor processor) {
        mProcessor = processor;
    }

    /**
     * Does nothing after release, because the stream handler is then null.
     */
    public void start() {
        if (null != mStreamHandler) {
            mStreamHandler.obtainMessage(MESSAGE_START).sendToTarget();
        }
    }

    private void startAsync() {
        // Ignored unless in PREPARE with a processor set. For example, start before setProcessor
        // leaves the state at PREPARE and sends no onStart.
        if (mState != State.PREPARE || null == mProcessor) {
            return;
        }
        mIsFirstVideo = true;
        mIsFirstAudio = true;
        // The processor starts first. Listeners are set before the controllers start because
        // AudioController hands its listener to a new processor only while building it in start().
        mProcessor.start();
        mVideoController.setVideoEncoderListener(this);
        mAudioController.setAudioEncodeListener(this);
        if (mNeedAudio) {
            mAudioController.start();
        }
        if (mNeedVideo) {
            mVideoController.start();
        }
        if (null != mMainHandler) {
            mMainHandler.obtainMessage(CALLBACK_START).sendToTarget();
        }
        mState = State.START;
    }

    public void stop() {
        if (null != mStreamHandler) {
            mStreamHandler.obtainMessage(MESSAGE_STOP).sendToTarget();
        }
    }

    private void stopAsync() {
        // Accepts START or PAUSE, so a paused session can be stopped without resuming it first.
        if (mState != State.START && mState != State.PAUSE) {
            return;
        }
        // Both sides are stopped before the processor, and AudioController.stop clears its
        // processor's listener before stopping it.
        if (mNeedVideo) {
            mVideoController.stop();
        }
        if (mNeedAudio) {
            mAudioController.stop();
        }
        if (null != mProcessor) {
            mProcessor.stop();
        }
        if (null != mMainHandler) {
            mMainHandler.obtainMessage(CALLBACK_STOP).sendToTarget();
        }
        mIsFirstAudio = true;
        mIsFirstVideo = true;
        // Back to PREPARE, so the same controller can start another session.
        mState = State.PREPARE;
    }

    public void pause() {
        if (null != mStreamHandler) {
            mStreamHandler.obtainMessage(MESSAGE_PAUSE).sendToTarget();
        }
    }

    private void pauseAsync() {
        // Only a running session can pause, so a second pause is ignored.
        if (mState != State.START) {
            return;
        }
        if (mNeedAudio) {
            mAudioController.pause();
        }
        if (mNeedVideo) {
            mVideoController.pause();
        }
        if (null != mMainHandler) {
            mMainHandler.obtainMessage(CALLBACK_PAUSE).sendToTarget();
        }
        mState = State.PAUSE;
    }

    public void resume() {
        if (null != mStreamHandler) {
            mStreamHandler.obtainMessage(MESSAGE_RESUME).sendToTarget();
        }
    }

    private void resumeAsync() {
        // Only a paused session resumes; resume while running or stopped is ignored.
        if (mState != State.PAUSE) {
            return;
        }
        if (mNeedAudio) {
            mAudioController.resume();
        }
        if (mNeedVideo) {
            mVideoController.resume();
        }
        if (null != mMainHandler) {
            mMainHandler.obtainMessage(CALLBACK_RESUME).sendToTarget();
        }
        mState = State.START;
    }

    public void release() {
        if (null != mStreamHandler) {
            mStreamHandler.obtainMessage(MESSAGE_RELEASE).sendToTarget();
        }
    }

    /**
     * Stops a capture still running, then drops every queued command and callback, including a
     * pending stop or onStop, and tears down the handlers and the thread.
     */
    private void releaseAsync() {
        // stopAsync returns at once unless in START or PAUSE, so releasing an idle controller only
        // tears down.
        stopAsync();
        if (null != mStreamHandler) {
            mStreamHandler.removeCallbacksAndMessages(null);
            mStreamHandler = null;
        }
        if (null != mMainHandler) {
            mMainHandler.removeCallbacksAndMessages(null);
            mMainHandler = null;
        }
        if (null != mStreamThread) {
            // releaseAsync runs on the stream thread itself, so quit() ends the looper once this
            // message returns. Later public commands see a null handler and do nothing.
            mStreamThread.quit();
            mStreamThread = null;
        }
        mState = State.INIT;
    }

    /**
     * Runs on the caller's thread and reaches audio whatever mNeedAudio is, while setSpeed below
     * skips any side the flags disable.
     */
    public void mute(boolean mute) {
        mAudioController.mute(mute);
    }

    public void setSpeed(float speed) {
        if (mNeedAudio) {
            mAudioController.setSpeed(speed);
        }
        if (mNeedVideo) {
            mVideoController.setSpeed(speed);
        }
    }

    public void setAudioAec(boolean audioAec) {
        if (null != mStreamHandler) {
            Message message = mStreamHandler.obtainMessage(MESSAGE_AEC);
            message.arg1 = audioAec ? 1 : 0;
            message.sendToTarget();
        }
    }

    /**
     * Applied whatever this controller's state or mNeedAudio is. AudioController rebuilds only
     * when its own state is START or PAUSE.
     */
    private void setAudioAecAsync(int audioAec) {
        if (audioAec == 1) {
            mAudioController.setAec(true);
        } else {
            mAudioController.setAec(false);
        }
    }

    public int getSessionId() {
        return mAudioController.getSessionId();
    }

    /**
     * Passes the rate straight to the video controller on the caller's thread and returns its
     * answer.
     */
    public boolean setVideoBps(int kpbs) {
        return mVideoController.setVideoBps(kpbs);
    }

    @Override
    public void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        // Every buffer is forwarded, including empty and codec-config ones; only the first-notice
        // check filters them.
        if (null != mProcessor) {
            mProcessor.onAudioData(bb, bi);
        }
        if (isUsefulData(bi) && mIsFirstAudio) {
            // Read once into a local so the null check and the send use the same reference, even
            // if release clears the field meanwhile. The flag is cleared only when the notice was
            // actually sent.
            Handler mainHandler = mMainHandler;
            if (null != mainHandler) {
                mainHandler.obtainMessage(CALLBACK_FIRST_AUDIO).sendToTarget();
                mIsFirstAudio = false;
            }
        }
    }

    /**
     * Forwarded and announced on every change, not just once per session.
     */
    @Override
    public void onAudioFormatChange(MediaFormat mf) {
        CaptureLog.w("Audio format change");
        if (null != mProcessor) {
            mProcessor.onAudioFormatChange(mf);
        }
        Handler mainHandler = mMainHandler;
        if (null != mainHandler) {
            mainHandler.obtainMessage(CALLBACK_AUDIO_FORMAT).sendToTarget();
        }
    }

    @Override
    public void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (null != mProcessor) {
            mProcessor.onVideoData(bb, bi);
        }
        if (isUsefulData(bi) && mIsFirstVideo) {
            Handler mainHandler = mMainHandler;
            if (null != mainHandler) {
                mainHandler.obtainMessage(CALLBACK_FIRST_VIDEO).sendToTarget();
                mIsFirstVideo = false;
            }
        }
    }

    /**
     * For example, size 0 gives false, a buffer flagged BUFFER_FLAG_CODEC_CONFIG gives false at
     * any size, and a 512-byte buffer flagged BUFFER_FLAG_KEY_FRAME gives true.
     */
    private boolean isUsefulData(MediaCodec.BufferInfo bi) {
        return bi.size > 0 && (bi.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0;
    }

    /**
     * As in the audio case, every video format change reaches both the processor and the listener.
     */
    @Override
    public void onVideoFormatChange(MediaFormat mf) {
        CaptureLog.w("Video format change");
        if (null != mProcessor) {
            mProcessor.onVideoFormatChange(mf);
        }
        Handler mainHandler = mMainHandler;
        if (null != mainHandler) {
            mainHandler.obtainMessage(CALLBACK_VIDEO_FORMAT).sendToTarget();
        }
    }
}

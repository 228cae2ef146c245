package com.youku.laifeng.capture.controller;

import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.laifeng.capture.log.CaptureLog;
import com.youku.laifeng.capture.video.MyRenderer;
import com.youku.laifeng.capture.video.OnVideoEncodeListener;

/**
 * Runs the video side of a capture: the H.264 encoder fed by the renderer, with the configured
 * size, bit rate and frame rate. The encoder is a device part that is not here, so this controller
 * keeps the state and the settings and the listener receives no video.
 */
public class VideoController {
    private MyRenderer mRenderer;
    private VideoConfiguration mVideoConfiguration = VideoConfiguration.createDefault();
    private OnVideoEncodeListener mListener;
    private float mSpeed = 1.0f;
    private int mBps;

    private enum State { INIT, START, PAUSE }

    private State mState = State.INIT;

    public void setRenderer(MyRenderer renderer) {
        mRenderer = renderer;
    }

    public void setVideoConfiguration(VideoConfiguration configuration) {
        mVideoConfiguration = configuration;
        mBps = configuration.maxBps;
    }

    public void setVideoEncoderListener(OnVideoEncodeListener listener) {
        mListener = listener;
    }

    public void start() {
        CaptureLog.d("Video Recording start");
        if (mRenderer != null) {
            mRenderer.setVideoEncodeFps(mVideoConfiguration.fps);
        }
        mState = State.START;
    }

    public void stop() {
        CaptureLog.d("Video Recording stop");
        mState = State.INIT;
    }

    public void pause() {
        CaptureLog.d("Video Recording pause");
        mState = State.PAUSE;
    }

    public void resume() {
        CaptureLog.d("Video Recording resume");
        mState = State.START;
    }

    public void setSpeed(float speed) {
        mSpeed = speed;
    }

    /** Applies a bit rate (kbps) within the configured range; false outside it or when not started. */
    public boolean setVideoBps(int bps) {
        if (mState != State.START || bps < mVideoConfiguration.minBps || bps > mVideoConfiguration.maxBps) {
            return false;
        }
        mBps = bps;
        return true;
    }
}

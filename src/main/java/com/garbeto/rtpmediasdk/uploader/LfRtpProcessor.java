/*
 * Bridges capture callbacks to an LFLiveEngineAdapter. Each encoded audio or video buffer is
 * wrapped in an LFRtpAVFrame with a type code (0 for audio, 1 for video) and passed to the
 * engine's onFrame. The video configuration forwards only its width and height, and stop() stops
 * the live session. The remaining callbacks have empty bodies. The engine reference is fixed at
 * construction and may be null, which is why every forwarding call checks it first.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;

import java.nio.ByteBuffer;

public class LfRtpProcessor implements ICaptureProcessor {

    private LFLiveEngineAdapter mLiveEngine;

    public LfRtpProcessor(LFLiveEngineAdapter listener) {
        mLiveEngine = listener;
    }

    @Override
    public void start() {
    }

    /**
     * Forwards only stop to the engine; start, pause, resume and release have empty bodies, so the
     * engine's lifecycle is driven from here only at stop.
     */
    @Override
    public void stop() {
        if (mLiveEngine != null) {
            mLiveEngine.stopLive();
        }
    }

    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void release() {

    }

    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {

    }

    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat) {

    }

    /**
     * Passes the buffer and BufferInfo to a new LFRtpAVFrame without copying or repositioning them
     * here; any handling of offset, size and flags is left to the frame and engine.
     */
    @Override
    public void onVideoData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mLiveEngine != null) {
            // 1: video frame
            mLiveEngine.onFrame(new LFRtpAVFrame(1, byteBuffer, bufferInfo));
        }
    }

    @Override
    public void onAudioData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mLiveEngine != null) {
            // 0: audio frame
            mLiveEngine.onFrame(new LFRtpAVFrame(0, byteBuffer, bufferInfo));
        }
    }

    /**
     * Only width and height reach the engine; other VideoConfiguration fields are ignored.
     * videoConfiguration is dereferenced without a null check.
     */
    @Override
    public void onVideoConfiguration(VideoConfiguration videoConfiguration) {
        if (mLiveEngine != null) {
            mLiveEngine.setVideoParam(videoConfiguration.width, videoConfiguration.height);
        }
    }

    @Override
    public void onAudioConfiguration(AudioConfiguration audioConfiguration) {

    }

    @Override
    public void captureVideoAudio(boolean captureVideo, boolean captureAudio) {

    }

}

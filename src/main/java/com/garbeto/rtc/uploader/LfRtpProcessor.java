/*
 * Bridges capture callbacks to the live engine adapter. Encoded buffers become LFRtpAVFrame
 * objects tagged 1 for video and 0 for audio, and a video configuration passes on only the frame
 * width and height. Apart from stop(), which ends the live session, the lifecycle callbacks and
 * the audio format and configuration callbacks are empty, so nothing here starts the engine.
 */
package com.garbeto.rtc.uploader;

import com.garbeto.rtpmediasdk.uploader.LFRtpAVFrame;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.ICaptureProcessor;
import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediasdk.capture.YKMCaptureProcessor;

import java.nio.ByteBuffer;

/**
 * Passes capture output to the live engine. Every callback does nothing when the engine is null.
 * It takes both capture pipelines' callbacks: ykmediasdk's and the room's laifeng/capture (which
 * LiveRtpController hands it to).
 */
public class LfRtpProcessor implements YKMCaptureProcessor, ICaptureProcessor {

    /**
     * Set once by the constructor and never reassigned, so a processor built with null stays inert
     * for its whole life.
     */
    private LFLiveEngineAdapter mLiveEngine;

    public LfRtpProcessor(LFLiveEngineAdapter liveEngine) {
        mLiveEngine = liveEngine;
    }

    @Override
    public void start() {

    }

    @Override
    public void resume() {
    }

    @Override
    public void pause() {
    }

    /**
     * Stopping capture also stops the live stream, while pause() and resume() leave the engine
     * untouched.
     */
    @Override
    public void stop() {
        if (mLiveEngine != null) {
            mLiveEngine.stopLive();
        }
    }

    @Override
    public void release() {

    }

    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {
        //Nothing now.
    }

    public void onVideoFormatChange(MediaFormat mediaFormat, long codecStartedTs) {
        //Nothing now.
    }

    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat) {

    }

    /**
     * This overload carries an SEI timestamp and goes through onFrameTS, so the engine gets that
     * timestamp along with the frame. The two-argument overload below uses onFrame instead.
     */
    @Override
    public void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi, long seiTimestamp) {
        if (mLiveEngine != null) {
            // 1: 视频帧
            mLiveEngine.onFrameTS(new LFRtpAVFrame(1,bb,bi), seiTimestamp);
        }
    }

    @Override
    public void onVideoData(ByteBuffer byteBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mLiveEngine != null) {
            // 1: video frame
            mLiveEngine.onFrame(new LFRtpAVFrame(1, byteBuffer, bufferInfo));
        }
    }

    @Override
    public void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi) {
        if (mLiveEngine != null) {
            // 0: 音频帧
            mLiveEngine.onFrame(new LFRtpAVFrame(0,bb,bi));
        }
    }

    /**
     * Both configuration overloads forward the same two fields, so a resolution change from either
     * pipeline reaches the engine. No other configuration field is passed.
     */
    @Override
    public void onVideoConfiguration(YKMFEVideoConfiguration configuration) {
        if (mLiveEngine != null){
            mLiveEngine.setVideoParam(configuration.width, configuration.height);
        }
    }

    @Override
    public void onVideoConfiguration(VideoConfiguration videoConfiguration) {
        if (mLiveEngine != null) {
            mLiveEngine.setVideoParam(videoConfiguration.width, videoConfiguration.height);
        }
    }

    @Override
    public void onAudioConfiguration(YKMFEAudioConfiguration configuration) {

    }

    @Override
    public void onAudioConfiguration(AudioConfiguration audioConfiguration) {

    }

    @Override
    public void captureVideoAudio(boolean successVideo, boolean successAudio) {

    }
}

package com.youku.laifeng.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.laifeng.capture.configuration.AudioConfiguration;
import com.youku.laifeng.capture.configuration.VideoConfiguration;

import java.nio.ByteBuffer;

/**
 * Takes what the capture's encoders produce, for a push (FLV or RTP): the lifecycle of the push,
 * the encoders' formats and data, the capture settings, and which of video and audio are captured.
 */
public interface ICaptureProcessor {
    void start();

    void stop();

    void pause();

    void resume();

    void release();

    void onAudioFormatChange(MediaFormat mediaFormat);

    void onVideoFormatChange(MediaFormat mediaFormat);

    void onVideoData(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onAudioData(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onVideoConfiguration(VideoConfiguration configuration);

    void onAudioConfiguration(AudioConfiguration configuration);

    void captureVideoAudio(boolean videoCapture, boolean audioCapture);
}

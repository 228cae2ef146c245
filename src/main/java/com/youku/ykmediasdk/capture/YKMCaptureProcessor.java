package com.youku.ykmediasdk.capture;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;

import java.nio.ByteBuffer;

/**
 * Takes the stream controller's encoded audio and video with their formats and configurations,
 * and follows its start, pause, resume, stop and release.
 */
public interface YKMCaptureProcessor {
    void start();

    void pause();

    void resume();

    void stop();

    void release();

    void onAudioFormatChange(MediaFormat mediaFormat);

    void onVideoFormatChange(MediaFormat mediaFormat, long codecStartedTs);

    void onVideoData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, long presentationTimeUs);

    void onAudioData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo);

    void onVideoConfiguration(YKMFEVideoConfiguration configuration);

    void onAudioConfiguration(YKMFEAudioConfiguration configuration);

    void captureVideoAudio(boolean video, boolean audio);
}

package com.youku.laifeng.capture.audio;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Takes the AAC encoder's output: each encoded buffer, and its format once known.
 */
public interface OnAudioEncodeListener {
    void onAudioEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onAudioFormatChange(MediaFormat format);
}

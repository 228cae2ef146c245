package com.youku.laifeng.capture.video;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * Takes the H.264 encoder's output: each encoded buffer, and its format once known.
 */
public interface OnVideoEncodeListener {
    void onVideoEncode(ByteBuffer bb, MediaCodec.BufferInfo bi);

    void onVideoFormatChange(MediaFormat format);
}

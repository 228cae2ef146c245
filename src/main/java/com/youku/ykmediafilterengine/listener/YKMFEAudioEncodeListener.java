package com.youku.ykmediafilterengine.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.nio.ByteBuffer;

/**
 * 音频编码的listener
 */
public interface YKMFEAudioEncodeListener {
    /**
     * Delivers one encoded audio frame; the valid bytes are bufferInfo.size from bufferInfo.offset.
     */
    void onAudioEncode(ByteBuffer audioData, MediaCodec.BufferInfo bufferInfo);

    /**
     * Reports a new output format for the encoded stream.
     */
    void onAudioFormatChange(MediaFormat format);
}

/*
 * Declares two video encoder callbacks: one for each encoded sample, with its timing and hand
 * info, and one for output format changes, tagged with a timestamp and a message id.
 */
package com.youku.ykmediafilterengine.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;

import java.nio.ByteBuffer;

/**
 * 视频编码的listener
 */


public interface YKMFEVideoEncodeListener {
    void onVideoEncode(long pts, ByteBuffer videoData, MediaCodec.BufferInfo bufferInfo, long msInputTime, long msSpent, YKMFEHandInfo model);
    void onVideoFormatChange(long pts, MediaFormat format, long preformatMessageId);
}

/*
 * Receives encoded video output and format changes; YKMEngine forwards its native encode callbacks
 * here after wrapping the native handle in a YKMPlugin.
 */
package com.youku.ykmediasdk.listener;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.youku.ykmediafilterengine.utils.YKMFEHandInfo;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;

/**
 * 视频编码
 */

public interface YKMVideoEncodeListener {
    void onVideoEncode(YKMPlugin plugin, ByteBuffer data, MediaCodec.BufferInfo info, long pts, long originalTimeStamp, YKMFEHandInfo handInfo);

    void onVideoFormatChange(YKMPlugin plugin, MediaFormat format, long size);
}

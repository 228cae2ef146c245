/*
 * Carries one encoded audio or video buffer and its MediaCodec metadata into
 * LFLiveEngineAdapter.onFrame, which routes it by av_type.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public class LFRtpAVFrame {
    public static final int TYPE_AUDIO = 0;
    public static final int TYPE_VIDEO = 1;
    public int av_type;
    public ByteBuffer buffer;
    public MediaCodec.BufferInfo bufferInfo;

    public LFRtpAVFrame(int type, ByteBuffer buf, MediaCodec.BufferInfo bufinfo) {
        av_type = type;
        buffer = buf;
        bufferInfo = bufinfo;
    }
}

/*
 * Turns encoded AAC audio and H.264 video, given either as MediaCodec output buffers or as raw
 * byte arrays, into packets using the native packAudio/packVideo methods, and passes each packet
 * to the LFLiveEngineAdapter through onData with a frame-type tag. Each audio frame is given a
 * 7-byte ADTS header first. Each video key frame is given the cached codec config bytes and an
 * optional SEI timestamp NAL first. All calls share reusable work buffers, the last audio and
 * video timestamps, and the cached config. setPacketListener must be called before any data, or
 * every frame is dropped. start() runs packInit, and video frames are dropped until a config
 * buffer has been cached.
 */
package com.garbeto.rtc.uploader;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.os.Build;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.livebase.helper.FlvPackerHelper;
import com.youku.ntpsync.NtpSyncUtils;
import com.youku.ykmediafilterengine.utils.YKMFEMediaUtils;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class RtpPacker {
    /**
     * Negative result codes from packAudio/packVideo; sendSlice maps the three H.264 codes to the
     * messages below.
     */
    private static final int ENCODED_AAC_FRAME_OVER_LIMIT = -33104;
    private static final int ENCODED_H264_FRAME_OVER_LIMIT = -33103;
    private static final int ENCODED_H264_SLICE_NUM_OVER_LIMIT = -33102;
    private static final int ENCODED_H264_NAL_TOO_SHORT = -33101;
    private static final String ENCODED_AAC_FRAME_OVER_LIMIT_MSG = "aac frame size too large";
    private static final String ENCODED_H264_FRAME_OVER_LIMIT_MSG = "h264 frame size too large";
    private static final String ENCODED_H264_SLICE_NUM_OVER_LIMIT_MSG = "h264 slice num over limit";
    private static final String ENCODED_H264_NAL_TOO_SHORT_MSG = "h264 nal too short";
    /**
     * Output area for packAudio; only the returned byte count is copied out.
     */
    private byte[] mAudioSendBuffer = new byte[8 * 1024];
    /**
     * packVideo writes all packets of one frame back to back here, and their lengths go into
     * mSliceSize.
     */
    private byte[] mVideoSendBuffer = new byte[5 * 1024 * 1024];
    /**
     * One length per packet, so a frame can have at most SLICE_NUM packets, and each length must
     * fit in a short.
     */
    private short[] mSliceSize = new short[SLICE_NUM];

    /**
     * generateAdts writes into this array and returns it, so callers must copy it before the next
     * call.
     */
    private byte[] mAtdsHeader = new byte[7];
    private byte[] mAudioBuffer = new byte[8 * 1024];
    /**
     * mVideoBuffer holds the raw frame and mVideoKeyFrame holds config + SEI + frame; both are
     * doubled together.
     */
    private byte[] mVideoBuffer = new byte[1 * 1024 * 1024];
    private byte[] mVideoKeyFrame = new byte[1 * 1024 * 1024];
    private int mVideoWidth;
    private int mVideoHeight;
    /**
     * Config bytes from the encoder, kept as given; null until the first config buffer, and every
     * frame before that is dropped.
     */
    private byte[] mVideoConfigByte;

    public static final int AUDIO = 1;
    public static final int HEAD_FRAME = 2;
    public static final int KEY_FRAME = 3;
    public static final int INTER_FRAME = 4;
    public static final int SLICE_NUM = 512;
    public static final int ADTS_HEADER = 7;
    /**
     * Starts at -1, so the first timestamp, if zero or more, is accepted unchanged.
     */
    private long mLastAudioPts = -1;
    private long mLastVideoPts = -1;
    public static final int MTU_SIZE = 1200;
    DataOutputStream out = null;

    private int mMtuSize = MTU_SIZE;
    /**
     * Sample rate used only to pick the ADTS frequency index.
     */
    private int mFreq = 48000;

    private LFLiveEngineAdapter mLiveEngine;

    public void setVideoParam(int width, int height) {

        // Width and height go through getVideoSize before being handed to packVideo.
        mVideoWidth = YKMFEMediaUtils.getVideoSize(width);
        mVideoHeight= YKMFEMediaUtils.getVideoSize(height);
    }

    /**
     * bit is ignored; ADTS headers always use two channels.
     */
    public void setAudioParam(int freq, int bit) {
        mFreq = freq;
    }

    public void setPacketListener(LFLiveEngineAdapter liveEngine) {
        mLiveEngine = liveEngine;
    }
    /**
     * 视频数据打包传输。
     */
    public void onVideoData(ByteBuffer outputBuffer, MediaCodec.BufferInfo vbufferInfo) {
        // Passes timestamp 0, so any SEI NAL carries only the NTP offset.
        onVideoDataTS(outputBuffer, vbufferInfo, 0);
    }

    public void onVideoDataTS(ByteBuffer outputBuffer, MediaCodec.BufferInfo vbufferInfo, long timestamp) {
        analyzeVideo(outputBuffer, vbufferInfo, timestamp);
    }

    public void onVideoData(byte[] data, int len, long ts) {
        analyzeVideo(data, len, ts);
    }

    public void onAudioData(ByteBuffer outputBuffer, MediaCodec.BufferInfo abufferInfo) {
        if (null == mLiveEngine) {
            return;
        }
        // Exact equality, so only a buffer whose flags are solely CODEC_CONFIG is skipped.
        if (abufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG) {
            return;
        }
        if (outputBuffer == null || abufferInfo.size == 0) {
            return;
        }
        // Narrows the buffer to the valid region so get() reads only this frame.
        outputBuffer.position(abufferInfo.offset);
        outputBuffer.limit(abufferInfo.offset + abufferInfo.size);
        // Grows by one doubling, e.g. an 8192-byte buffer becomes 16384 when size + 7 exceeds
        // 8192.
        if (abufferInfo.size + ADTS_HEADER > mAudioBuffer.length) {
            mAudioBuffer = new byte[mAudioBuffer.length * 2];
        }
        byte[] header = generateAdts(mFreq, 2, abufferInfo.size);
        System.arraycopy(header, 0, mAudioBuffer, 0, ADTS_HEADER);

        try {
            outputBuffer.get(mAudioBuffer, ADTS_HEADER, abufferInfo.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Microseconds to milliseconds.
        long sampleTime = abufferInfo.presentationTimeUs / 1000;
        // Keeps audio time from going backwards: last 1000 and new 990 gives 1010.
        if (sampleTime < mLastAudioPts) {
            sampleTime = mLastAudioPts + 10;
        }
        mLastAudioPts = sampleTime;
        long encodeTs = sampleTime;
        // Returns the packed length, or a negative error code; 115 is passed as maxRtpSz.
        int ret = packAudio(mAudioBuffer, abufferInfo.size + ADTS_HEADER, mAudioSendBuffer, encodeTs, 115);
        if (ret < 0) {
            if (ret == ENCODED_AAC_FRAME_OVER_LIMIT) {
                mLiveEngine.getLiveEventListener().onInfo(ret, ENCODED_AAC_FRAME_OVER_LIMIT_MSG);
            }
        } else {
            // Copied because mAudioSendBuffer is overwritten by the next frame.
            byte[] buff = new byte[ret];
            System.arraycopy(mAudioSendBuffer, 0, buff, 0, ret);
            mLiveEngine.onData(buff, AUDIO);
        }
    }

    /**
     * Same steps as the MediaCodec variant; len is ignored, the whole array is used, and ts is
     * divided by 1000 like presentationTimeUs.
     */
    public void onAudioData(byte[] abufferInfo, int len, long ts) {
        if (null == mLiveEngine) {
            return;
        }
        if (abufferInfo== null || abufferInfo.length == 0) {
            return;
        }
        if (abufferInfo.length + ADTS_HEADER > mAudioBuffer.length) {
            mAudioBuffer = new byte[mAudioBuffer.length * 2];
        }
        byte[] header = generateAdts(mFreq, 2, abufferInfo.length);
        System.arraycopy(header, 0, mAudioBuffer, 0, ADTS_HEADER);
        System.arraycopy(abufferInfo, 0, mAudioBuffer, ADTS_HEADER, abufferInfo.length);

        long sampleTime = ts / 1000;
        if (sampleTime < mLastAudioPts) {
            sampleTime = mLastAudioPts + 10;
        }
        mLastAudioPts = sampleTime;
        long encodeTs = sampleTime;
        int ret = packAudio(mAudioBuffer, abufferInfo.length + ADTS_HEADER, mAudioSendBuffer, encodeTs, 115);
        if (ret < 0) {
            if (ret == ENCODED_AAC_FRAME_OVER_LIMIT) {
                mLiveEngine.getLiveEventListener().onInfo(ret, ENCODED_AAC_FRAME_OVER_LIMIT_MSG);
            }
        } else {
            byte[] buff = new byte[ret];
            System.arraycopy(mAudioSendBuffer, 0, buff, 0, ret);
            mLiveEngine.onData(buff, AUDIO);
        }
    }

    /**
     * 开始打包
     */
    public void start() {
        // Opens a fresh stream on sdcard/dump.h264, deleting any old file; if the file can't be
        // opened, out stays null and packInit still runs.
        try {
            File f = new File("sdcard/dump.h264");
            if (f.exists()) {
                f.delete();
            }
            out = new DataOutputStream(new DataOutputStream(new FileOutputStream("sdcard/dump.h264")));
        } catch (FileNotFoundException ex) {
        }
        packInit();
    }

    /**
     * 结束打包
     */
    public void stop() {
        // Only closes the dump stream; the native packer is not touched.
        try {
            if (out != null) out.close();
        } catch (IOException e) {
        }
        out = null;
    }

    private void analyzeVideo(ByteBuffer outputBuffer, MediaCodec.BufferInfo vbufferInfo, long timestamp) {
        if (null == mLiveEngine) {
            return;
        }
        if (outputBuffer == null || vbufferInfo.size == 0) {
            return;
        }

        byte[] seiNal = generateSeiNal(timestamp);
        // Space needed is frame + config (30 when none is cached) + SEI, e.g. 1,040,000 + 30 + 0 >
        // 1,048,576 is false, so there is no growth.
        if (vbufferInfo.size + (null == mVideoConfigByte ? 30 : mVideoConfigByte.length) + seiNal.length > mVideoBuffer.length) {
            mVideoBuffer = new byte[mVideoBuffer.length * 2];
            mVideoKeyFrame = new byte[mVideoKeyFrame.length * 2];
        }
        if (mVideoBuffer == null || mVideoKeyFrame == null) {
            return;
        }
        outputBuffer.position(vbufferInfo.offset);
        outputBuffer.limit(vbufferInfo.offset + vbufferInfo.size);
        try {
            outputBuffer.get(mVideoBuffer, 0, vbufferInfo.size);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        long sampleTime = vbufferInfo.presentationTimeUs / 1000;

        // Same monotonic rule as audio, but the step is 20 ms.
        if (sampleTime < mLastVideoPts) {
            sampleTime = mLastVideoPts + 20;
        }
        mLastVideoPts = sampleTime;
        long encodeTs = sampleTime;
        // Config buffers are cached, not sent. Otherwise a frame counts as a key frame if flags
        // equal KEY_FRAME or the NAL type in byte 4 (after a 4-byte start code) is 5 or 6.
        if ((vbufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            mVideoConfigByte = new byte[vbufferInfo.size];
            System.arraycopy(mVideoBuffer, 0, mVideoConfigByte, 0, vbufferInfo.size);
        } else if (vbufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ||
                (vbufferInfo.size > 5 && (mVideoBuffer[4] & 0x1f) == 5) || (vbufferInfo.size > 5 && (mVideoBuffer[4] & 0x1f) == 6)) {
            // A key frame with no config cached is dropped, since it could not be decoded without
            // SPS/PPS.
            if (null == mVideoConfigByte) {
                return;
            }
            // 关键帧之前的数据，要加上sps/pps数据。
            System.arraycopy(mVideoConfigByte, 0, mVideoKeyFrame, 0, mVideoConfigByte.length);
            // The SEI goes between the config and the frame, so the key frame layout is config,
            // SEI, frame.
            System.arraycopy(seiNal, 0, mVideoKeyFrame, mVideoConfigByte.length, seiNal.length);
            System.arraycopy(mVideoBuffer, 0, mVideoKeyFrame, mVideoConfigByte.length + seiNal.length, vbufferInfo.size);
            // keyFrame = 1 marks this input for packVideo; the size is the sum of all three parts.
            int fillSize = packVideo(mVideoKeyFrame, mVideoConfigByte.length + vbufferInfo.size + seiNal.length, mVideoSendBuffer,
                    mSliceSize, 1, mVideoWidth, mVideoHeight, encodeTs, mMtuSize);;
            sendSlice(fillSize,mVideoSendBuffer,mSliceSize,KEY_FRAME);
        } else {
            if (null == mVideoConfigByte) {
                return;
            }
            // 非关键帧的数据。
            int fillSize = packVideo(mVideoBuffer, vbufferInfo.size, mVideoSendBuffer, mSliceSize,
                    0, mVideoWidth, mVideoHeight, encodeTs, mMtuSize);;
            sendSlice(fillSize,mVideoSendBuffer,mSliceSize,INTER_FRAME);
        }
    }

    /**
     * Raw byte-array variant: config is found by NAL type 7 (SPS) in byte 4 rather than by flags,
     * no SEI is added, and len is ignored.
     */
    private void analyzeVideo(byte[] data, int len, long ts) {
        if (null == mLiveEngine) {
            return;
        }
        if (data == null || data.length == 0) {
            return;
        }

        if (data.length + (null == mVideoConfigByte ? 30 : mVideoConfigByte.length) > mVideoBuffer.length) {
            mVideoBuffer = new byte[mVideoBuffer.length * 2];
            mVideoKeyFrame = new byte[mVideoKeyFrame.length * 2];
        }
        if (mVideoBuffer == null || mVideoKeyFrame == null) {
            return;
        }
        System.arraycopy(data, 0, mVideoBuffer, 0, data.length);
        long sampleTime = ts / 1000;

        if (sampleTime < mLastVideoPts) {
            sampleTime = mLastVideoPts + 20;
        }
        mLastVideoPts = sampleTime;
        long encodeTs = sampleTime;

        // The whole array is cached as config, so it holds whatever NALs follow the SPS in this
        // buffer.
        if ((mVideoBuffer[4] & 0x1f) == 7) {
            mVideoConfigByte = new byte[data.length];
            System.arraycopy(mVideoBuffer, 0, mVideoConfigByte, 0, data.length);
        } else if (data.length > 5 && ((mVideoBuffer[4] & 0x1f) == 5 || (mVideoBuffer[4] & 0x1f) == 6)) {
            if (null == mVideoConfigByte) {
                return;
            }
            System.arraycopy(mVideoConfigByte, 0, mVideoKeyFrame, 0, mVideoConfigByte.length);
            System.arraycopy(mVideoBuffer, 0, mVideoKeyFrame, mVideoConfigByte.length, data.length);

            int fillSize = packVideo(mVideoKeyFrame, data.length + mVideoConfigByte.length, mVideoSendBuffer, mSliceSize,
                    1, mVideoWidth, mVideoHeight, encodeTs, mMtuSize);
            sendSlice(fillSize,mVideoSendBuffer,mSliceSize,KEY_FRAME);
        } else {
            if (null == mVideoConfigByte) {
                return;
            }
            // 非关键帧的数据。
            int fillSize = packVideo(mVideoBuffer, data.length, mVideoSendBuffer, mSliceSize,
                    0, mVideoWidth, mVideoHeight, encodeTs, mMtuSize);
            sendSlice(fillSize,mVideoSendBuffer,mSliceSize,INTER_FRAME);
        }
    }

    /**
     * Builds an SEI user-data-unregistered NAL carrying "timestamp=<ms>"; it returns an empty
     * array when SEI is disabled or on any exception.
     */
    private byte[] generateSeiNal(long timestamp) {
        if (!mLiveEngine.isEnableSei()) {
            return new byte[0];
        }
        ByteBuffer buffer = ByteBuffer.allocate(128);
        byte[] startCode = new byte[]{0x00, 0x00, 0x00, 0x01};
        buffer.put(startCode);
        try {
            String timeStampString = String.format("timestamp=%s", getEncodeTimestamp(timestamp));
            byte[] uuid = new byte[]{(byte)0xdc, (byte)0x45, (byte)0xe9, (byte)0xbd, (byte)0xe6, (byte)0xd9, (byte)0x48, (byte)0xb7, (byte)0x96, (byte)0x2c, (byte)0xd8, (byte)0x20, (byte)0xd9, (byte)0x23, (byte)0xee, (byte)0xef};
            // Payload size = 16 UUID bytes + string bytes + 1 terminating zero, e.g.
            // "timestamp=1234" gives 16 + 14 + 1 = 31.
            int uuidAndStringLength = uuid.length + timeStampString.getBytes("utf-8").length + 1;
            // Size is written as one byte, so the payload must stay under 256 bytes; 0x80 is the
            // RBSP trailing stop bit.
            buffer.put((byte) 0x06) // nal type
                    .put((byte) 0x05) // user data unregistered
                    .put((byte) (uuidAndStringLength & 0xff)) // payload size
                    .put(uuid) // uuid
                    .put(timeStampString.getBytes("utf-8")) // timestamp mills
                    .put((byte) 0x00)
                    .put((byte) 0x80);
            // Copies out only the bytes written, from 0 to the current position.
            int length = buffer.position();
            byte[] payLoad = new byte[length];
            buffer.position(0);
            buffer.get(payLoad, 0, length);
            buffer.clear();
            return payLoad;
        } catch (Exception ex) {
        }
        return new byte[0];
    }

    private long getEncodeTimestamp(long encodeTimestamp) {
        // Shifts local milliseconds by the NTP offset so receivers can line up stream time with
        // wall time.
        return encodeTimestamp + NtpSyncUtils.getOffset();
    }

    /**
     * A negative fillSize is an error code; otherwise it is the packet count, and each packet is
     * read from consecutive offsets of videoSendBuffer.
     */
    private void sendSlice(int fillSize, byte[] videoSendBuffer, short[] sliceSize, int frameType) {
        if (fillSize < 0) {
            if (mLiveEngine.getLiveEventListener() != null) {
                String errorMsg;
                switch (fillSize) {
                    case ENCODED_H264_FRAME_OVER_LIMIT:
                        errorMsg = ENCODED_H264_FRAME_OVER_LIMIT_MSG;
                        break;
                    case ENCODED_H264_SLICE_NUM_OVER_LIMIT:
                        errorMsg = ENCODED_H264_SLICE_NUM_OVER_LIMIT_MSG;
                        break;
                    case ENCODED_H264_NAL_TOO_SHORT:
                        errorMsg = ENCODED_H264_NAL_TOO_SHORT_MSG;
                        break;
                    default:
                        errorMsg = "undefined error";
                        break;
                }
                // Reports the code negated (positive), unlike the audio path, which passes it on
                // negative.
                mLiveEngine.getLiveEventListener().onInfo(-fillSize, errorMsg);
            }
            return;
        }
        int pos = 0;
        // 编码后，视频数据可：SLICE_NUM * NALU。所以这里写个循环一次写完。
        for (int i = 0; i < fillSize; i++) {
            byte[] sendBuff = null;
            // Zero-length entries are skipped without moving pos, e.g. sizes {1200, 0, 800} send
            // bytes 0–1199 and then 1200–1999.
            if (sliceSize[i] > 0) {
                sendBuff = new byte[sliceSize[i]];
                System.arraycopy(videoSendBuffer, pos, sendBuff, 0, sliceSize[i]);
                pos += sliceSize[i];
                mLiveEngine.onData(sendBuff, frameType);
            }
        }
    }

    public void setMtuSize(int mtuSize) {
        // Takes effect from the next packVideo call; audio keeps its own value.
        mMtuSize = mtuSize;
    }

    /**
     * Implemented in native code; start() calls it before any packing.
     */
    public native void packInit();

    public native int packAudio(byte[] inData, int inSize, byte[] outData, long ts, int maxRtpSz);

    public native int packVideo(byte[] inData, int inSize, byte[] outData, short[] slicesize,
                                int keyFrame, int w, int h, long ts, int maxRtpSz);

    /**
     * Builds an MPEG-4 ADTS header with no CRC; its 13-bit frame length covers the 7-byte header
     * plus the payload.
     */
    private byte[] generateAdts(int sampleRate, int channelCount, int size) {
        int profile = 2;//AAC LC
        int freqIdx = FlvPackerHelper.getAudioSimpleRateIndex(sampleRate);
        int chanCfg = channelCount & 7;

        // fill in ADTS data
        int packetSize = ADTS_HEADER + size;
        mAtdsHeader[0] = (byte) 0xFF;
        mAtdsHeader[1] = (byte) 0xF1;
        // Object type is profile - 1 = 1 (LC). For two channels, chanCfg >> 2 is 0, and the
        // channel bits go into byte 3.
        mAtdsHeader[2] = (byte) (((profile - 1) << 6) + ((freqIdx & 0xF) << 2) + (chanCfg >> 2));
        // The byte 3 term takes the top two bits of the 13-bit frame length.
        mAtdsHeader[3] = (byte) (((chanCfg & 3) << 6) + ((packetSize & 0x1800) >> 11));
        // Middle 8 bits of the length, e.g. size 100 gives packetSize 107, and 107 >> 3 = 13.
        mAtdsHeader[4] = (byte) ((packetSize & 0x7FF) >> 3);
        // Low 3 bits of the length, then the top 5 bits of buffer fullness 0x7FF; for 107 this is
        // (3 << 5) + 31 = 127.
        mAtdsHeader[5] = (byte) (((packetSize & 7) << 5) + 0x1f);
        // The last 6 bits of buffer fullness, plus 0 in the field that counts AAC blocks beyond
        // the first.
        mAtdsHeader[6] = (byte) 0xFC;

        return mAtdsHeader;
    }
}

/*
 * Turns encoded AAC and H.264 output from MediaCodec into RTP packets through native packers and
 * hands each packet to the engine's onData with a type code. For audio, the frame is copied out, a
 * 7-byte ADTS header is prepended, and the result is packed with payload type 115. For video, the
 * SPS/PPS config buffer is cached; key frames get it prepended and are packed as a head, and other
 * frames are packed alone. The native code splits each frame into slices whose lengths it writes
 * to mSliceSize, and sendSlice sends them one by one. Timestamps are forced to never decrease.
 * setPacketListener must be called before any data is sent.
 */
package com.garbeto.rtpmediasdk.uploader;

import android.annotation.TargetApi;
import android.media.MediaCodec;

import com.youku.laifeng.capture.utils.MediaUtil;
import com.youku.laifeng.livebase.helper.FlvPackerHelper;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(18)
public class RtpPacker {

    /**
     * Stays null until setPacketListener is called; both data paths return early while it is null,
     * so frames that arrive before then are dropped.
     */
    private LFLiveEngineAdapter mLiveEngine;
    /**
     * 音频编码后数据缓冲区
     */
    private byte[] mAudioBuffer = new byte[8192];
    /**
     * 视频编码后数据缓冲区
     */
    private byte[] mVideoBuffer = new byte[512 * 1024];
    /**
     * packVideo fills this array with the byte length of each slice in mVideoBuffer, in order, and
     * sendSlice reads it back. Its 256 entries bound the slice count. Because each entry is a
     * short, each slice length must fit in 32767 bytes.
     */
    private short[] mSliceSize = new short[256];
    /**
     * Holds the latest SPS/PPS config buffer. It is null until a config buffer arrives, and until
     * then every key frame and inter frame is dropped.
     */
    private byte[] configByte;
    /**
     * A single 7-byte array that generateAdts overwrites and returns on every call, so a caller
     * must copy the header out before the next call.
     */
    private byte[] mAtdsHeader = new byte[7];

    /**
     * Set only by setVideoParam, after passing through MediaUtil.getVideoSize; both are zero until
     * then and are passed to packVideo with every frame.
     */
    private int mVideoWidth;
    private int mVideoHeight;

    /**
     * Both start at -1 so that any non-negative first timestamp is accepted as it is.
     */
    private long mLastAudioPts = -1;
    private long mLastVideoPts = -1;

    /**
     * Type codes passed as the second argument to onData. Audio packets use 1. Key frame slices
     * use 3 and inter frame slices use 4; sendSlice is called with those literal values, which
     * match KEY_FRAME and INTER_FRAME.
     */
    public static final int AUDIO = 1;
    public static final int HEAD_FRAME = 2;
    public static final int KEY_FRAME = 3;
    public static final int INTER_FRAME = 4;

    public static final int SLICE_NUM = 256;

    public static final int MTU_SIZE = 1200;
    /**
     * Passed to packVideo for every video frame. setMtuSize changes the value from the next frame
     * onward, and audio packing does not use it.
     */
    private int mMtuSize = MTU_SIZE;

    /**
     * The sample rate written into each ADTS header. It defaults to 48000 until setAudioParam
     * replaces it.
     */
    private int mFreq = 48000;

    public static final int ADTS_HEADER = 7;

    public void setVideoParam(int videoWidth, int videoHeight) {
        mVideoWidth = MediaUtil.getVideoSize(videoWidth);
        mVideoHeight = MediaUtil.getVideoSize(videoHeight);
    }

    /**
     * Only the frequency is kept; framecount is not stored.
     */
    public void setAudioParam(int freq, int framecount) {
        mFreq = freq;
    }

    public void setPacketListener(LFLiveEngineAdapter listener) {
        mLiveEngine = listener;
    }

    public void onVideoData(ByteBuffer outBuffer, MediaCodec.BufferInfo bufferInfo) {
        analyzeVideo(outBuffer, bufferInfo);
    }

    public void onAudioData(ByteBuffer outBuffer, MediaCodec.BufferInfo bufferInfo) {
        // The flags are compared with ==, so only a buffer whose flags are exactly CODEC_CONFIG is
        // skipped. The ADTS header built later carries the sample rate index and channel layout in
        // each frame instead.
        if (mLiveEngine == null
                || bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG
                || outBuffer == null
                || bufferInfo.size == 0) {
            return;
        }
        // Limiting the buffer to offset..offset+size makes get copy exactly this frame's bytes.
        outBuffer.position(bufferInfo.offset);
        outBuffer.limit(bufferInfo.offset + bufferInfo.size);
        byte[] outData = new byte[bufferInfo.size];
        if (outData == null) {
            return;
        }
        outBuffer.get(outData);
        // prepend the ADTS header to the raw AAC frame
        byte[] rawData = new byte[bufferInfo.size + 7];
        // The channel count is fixed at 2. For a 300-byte frame, the header's frame_length is 307
        // and rawData is 307 bytes long.
        System.arraycopy(generateAdts(mFreq, 2, bufferInfo.size), 0, rawData, 0, 7);
        try {
            System.arraycopy(outData, 0, rawData, 7, bufferInfo.size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Converts microseconds to milliseconds. If the new value falls below the last one, it
        // becomes last + 10: for example, a last value of 1000 and a new value of 990 gives 1010.
        // The adjusted value is then stored, so the next comparison is made against it.
        long pts = bufferInfo.presentationTimeUs / 1000;
        if (pts < mLastAudioPts) {
            pts = mLastAudioPts + 10;
        }
        mLastAudioPts = pts;
        // packAudio writes one packet into the shared 8192-byte mAudioBuffer and returns its
        // length; the copy that follows gives onData an array that the next frame will not
        // overwrite.
        int packetSize = packAudio(rawData, rawData.length, mAudioBuffer, pts, 115);
        byte[] sendData = new byte[packetSize];
        System.arraycopy(mAudioBuffer, 0, sendData, 0, packetSize);
        mLiveEngine.onData(sendData, AUDIO);
    }

    DataOutputStream out = null;

    public RtpPacker() {
    }

    /**
     * Deletes and recreates the dump file. A FileNotFoundException is swallowed, leaving out null,
     * and packInit runs either way.
     */
    public void start() {
        try {
            File file = new File("sdcard/dump.h264");
            if (file.exists()) {
                file.delete();
            }
            out = new DataOutputStream(new DataOutputStream(new FileOutputStream("sdcard/dump.h264")));
        } catch (FileNotFoundException e) {

        }
        packInit();
    }

    /**
     * Closes the dump stream if it is open and clears it; the native packer is not touched.
     */
    public void stop() {
        try {
            if (out != null) {
                out.close();
            }
        } catch (IOException e) {

        }
        out = null;
    }

    /**
     * Unlike the audio path, a codec config buffer here is not discarded; it falls through to the
     * flag check below and is cached.
     */
    private void analyzeVideo(ByteBuffer outBuffer, MediaCodec.BufferInfo bufferInfo) {
        if (mLiveEngine == null || outBuffer == null || bufferInfo.size == 0)
            return;
        outBuffer.position(bufferInfo.offset);
        outBuffer.limit(bufferInfo.offset + bufferInfo.size);
        byte[] outData = null;
        try {
            outData = new byte[bufferInfo.size];
            if (outData == null) {
                return;
            }
            outBuffer.get(outData);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Same monotonic rule as audio, with a 20 ms step: a last value of 500 and a new value of
        // 480 gives 520.
        long pts = bufferInfo.presentationTimeUs / 1000;
        if (pts < mLastVideoPts) {
            pts = mLastVideoPts + 20;
        }
        mLastVideoPts = pts;

        // The flag test is bitwise here, so a buffer that carries CODEC_CONFIG together with other
        // flags is still treated as config.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // sps and pps
            configByte = new byte[bufferInfo.size];
            // configByte ends up referring to outData itself; the array allocated on the line
            // before is replaced right away.
            configByte = outData;
        } else if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME || (outData.length > 5 && (outData[4] & 0x1f) == 5)) {
            // I帧
            if (configByte != null) {
                // Reached when the flags equal KEY_FRAME exactly, or when the low 5 bits of byte 4
                // are 5. That is the H.264 IDR NAL type after a 4-byte start code; for example,
                // 0x65 & 0x1F = 5. The cached SPS/PPS bytes are placed before the frame data.
                byte[] keyframe = new byte[bufferInfo.size + configByte.length];
                System.arraycopy(configByte, 0, keyframe, 0, configByte.length);
                System.arraycopy(outData, 0, keyframe, configByte.length, outData.length);
                // isPacketHead is 1 for key frames. The return value is the number of slices
                // written, with their lengths in mSliceSize.
                int sliceNum = packVideo(keyframe, keyframe.length, mVideoBuffer, mSliceSize, 1, mVideoWidth, mVideoHeight, pts, mMtuSize);
                sendSlice(sliceNum, mVideoBuffer, mSliceSize, 3);
            }
        } else {
            // P帧
            if (configByte != null) {
                // isPacketHead is 0 here. Despite its name, packetSize holds the slice count, as
                // sendSlice expects.
                int packetSize = packVideo(outData, outData.length, mVideoBuffer, mSliceSize, 0, mVideoWidth, mVideoHeight, pts, mMtuSize);
                sendSlice(packetSize, mVideoBuffer, mSliceSize, 4);
            }
        }
    }

    /**
     * Slices lie back to back in videoBuffer. With sizes {1200, 1200, 500}, they are read at
     * offsets 0, 1200 and 2400. A slice size of zero or less is skipped without advancing the
     * offset. sliceNum must not exceed the length of sliceSize (SLICE_NUM).
     */
    private void sendSlice(int sliceNum, byte[] videoBuffer, short[] sliceSize, int type) {
        int retlen = 0;
        for (int i = 0; i < sliceNum; i++) {
            int slice = sliceSize[i];
            if (slice > 0) {
                byte[] sendData = new byte[slice];
                System.arraycopy(videoBuffer, retlen, sendData, 0, slice);
                retlen += slice;
                mLiveEngine.onData(sendData, type);
            }
        }
    }

    public void setMtuSize(int mtusize) {
        mMtuSize = mtusize;
    }


    /**
     * Builds an ADTS header. Bytes 0 and 1 hold the 0xFFF sync word with MPEG-4 and no CRC. Byte 2
     * holds profile bits 01 (0x40, AAC LC), the sample rate index and the top channel bit. The
     * 3-bit channel value and the 13-bit frame length span bytes 3 to 5, and buffer fullness is
     * set to all ones. For 300 data bytes, frame_length is 307 (0x133), byte 4 is 0x26 and byte 5
     * is 0x7F. frame_length must stay below 8192, so dataLength can be at most 8184.
     */
    private byte[] generateAdts(int sampleRate, int channelCount, int dataLength) {
        int sampling_frequency_index = FlvPackerHelper.getAudioSimpleRateIndex(sampleRate);
        int channel_configuration = channelCount;
        int frame_length = dataLength + 7;
        int index = 0;
        mAtdsHeader[index++] = (byte) 0xFF;
        mAtdsHeader[index++] = (byte) 0xF1;
        mAtdsHeader[index++] = (byte) ((sampling_frequency_index & 0xF) << 2 | 0x40 | (channel_configuration & 7) >> 2);
        mAtdsHeader[index++] = (byte) ((channel_configuration & 7) << 6 | (frame_length & 0x1800) >> 11);
        mAtdsHeader[index++] = (byte) ((frame_length >> 3) & 0xFF);
        mAtdsHeader[index++] = (byte) (((frame_length & 7) << 5) | 0x1F);
        mAtdsHeader[index++] = (byte) 0xFC;
        return mAtdsHeader;
    }

    public native void packInit();

    public native int packAudio(byte[] inAudioBuffer,int size, byte[] outBuffer, long pts, int payloadType);

    /**
     * Returns the number of slices written into outBuffer; the length of each is stored in
     * sliceSize.
     */
    public native int packVideo(byte[] inVideoBuffer, int size, byte[] outBuffer, short[] sliceSize, int isPacketHead, int width, int height, long pts, int mtuSize);
}

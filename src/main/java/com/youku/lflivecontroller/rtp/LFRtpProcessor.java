/*
 * Passes encoded audio and video buffers to a YKPublishEngine through sendFrame, with 1 as the
 * type argument for video and 0 for audio. Video takes the same key-frame path as LFRtmpProcessor:
 * parameter sets ahead of an IDR slice are sent separately, and the picture gets an optional SEI
 * whose message is always the timestamp shifted by NtpSyncUtils.getOffset. Audio codec-config
 * buffers are dropped, and only the video configuration reaches the engine, as encoder width and
 * height. Each method first offers the call to ipc$dispatch when AndroidInstantRuntime.support
 * accepts its key.
 */
package com.youku.lflivecontroller.rtp;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.v4.util.ArrayMap;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.push.YKPublishEngine;
import com.youku.ntpsync.NtpSyncUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediasdk.capture.YKMCaptureProcessor;

import java.nio.ByteBuffer;
import java.util.Map;

public class LFRtpProcessor implements YKMCaptureProcessor {
    
    private transient static IpChange $ipChange;
    
    /**
     * Set once in the constructor with no setter to replace it, and null-checked by stop,
     * onVideoData, onAudioData and onVideoConfiguration.
     */
    private YKPublishEngine mPublishEngine;

    /**
     * Only setEnableSei turns the SEI on; while false, every key frame is sent without one.
     */
    private boolean mEnableSei = false;
    public LFRtpProcessor(YKPublishEngine publishEngine) {
        mPublishEngine = publishEngine;
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"2")) {
            ipChange.ipc$dispatch("2", new Object[]{this});
            return;
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"7")) {
            ipChange.ipc$dispatch("7", new Object[]{this});
            return;
        }
    }

    @Override
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"9")) {
            ipChange.ipc$dispatch("9", new Object[]{this});
            return;
        }
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"6")) {
            ipChange.ipc$dispatch("6", new Object[]{this});
            return;
        }
        // stop is the only lifecycle method here that reaches the engine.
        if (mPublishEngine != null) {
            mPublishEngine.stop();
        }
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"11")) {
            ipChange.ipc$dispatch("11", new Object[]{this});
            return;
        }
    }

    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"12")) {
            ipChange.ipc$dispatch("12", new Object[]{this, mediaFormat});
            return;
        }
    }

    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat, long startTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"13")) {
            ipChange.ipc$dispatch("13", new Object[]{this, mediaFormat, new Long(startTs)});
            return;
        }
    }

    @Override
    public void onVideoData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, long presentationTimeUs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"24")) {
            ipChange.ipc$dispatch("24", new Object[]{this, data, bufferInfo, new Long(presentationTimeUs)});
            return;
        }
        // A null buffer, a zero size or no engine sends nothing.
        if (mPublishEngine != null && data != null && bufferInfo.size != 0) {
            data.position(bufferInfo.offset);
            data.limit(bufferInfo.offset + bufferInfo.size);
            byte[] buff = new byte[bufferInfo.size];
            try {
                data.get(buff, 0, bufferInfo.size);
                // Either the flags equal BUFFER_FLAG_KEY_FRAME exactly, or byte 4 (the NAL header
                // after a 4-byte start code) has type 5 (IDR).
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ||
                        (bufferInfo.size > 5 && ((buff[4] & 0x1f) == 5))) {//if key frame
                    if (bufferInfo.size > 5 && ((buff[4] & 0x1f) == 7)) {
                        int i = 0;
                        // i ends at the start code of the first IDR NAL, for example 22 when a
                        // 14-byte SPS and an 8-byte PPS lead; the bound keeps buff[i + 4] in
                        // range.
                        for (; i + 4 < bufferInfo.size; i++) {
                            if (buff[i] == 0 && buff[i + 1] == 0 && buff[i + 2] == 0 && buff[i + 3] == 1
                                    && ((buff[i + 4] & 0x1f) == 5)) {
                                break;
                            }
                        }
                        // no IDR start code found: nothing is split off
                        if (i + 4 >= bufferInfo.size) {
                            i = 0;
                        }
                        byte[] sps_pps_vps = new byte[i];
                        System.arraycopy(buff, 0, sps_pps_vps, 0, i);
                        // The parameter sets go out first as their own video frame with the
                        // picture's timestamp; when i was reset to 0, this is an empty array.
                        mPublishEngine.sendFrame(sps_pps_vps, i, 1, bufferInfo.presentationTimeUs);

                        byte[] sei = generateSeiNal(presentationTimeUs);
                        // The SEI length plus the bytes from i on; the SEI is timed from
                        // presentationTimeUs, while the sends use bufferInfo.presentationTimeUs.
                        byte[] iframe = new byte[bufferInfo.size + sei.length - i];
                        System.arraycopy(sei, 0, iframe, 0, sei.length);
                        System.arraycopy(buff, i, iframe, sei.length, bufferInfo.size - i);
                        mPublishEngine.sendFrame(iframe, iframe.length, 1, bufferInfo.presentationTimeUs);
                    }else {
                        byte[] sei = generateSeiNal(presentationTimeUs);
                        byte[] iframe = new byte[bufferInfo.size + sei.length];
                        System.arraycopy(sei, 0, iframe, 0, sei.length);
                        System.arraycopy(buff, 0, iframe, sei.length, bufferInfo.size);
                        mPublishEngine.sendFrame(iframe, iframe.length, 1, bufferInfo.presentationTimeUs);
                    }
                }else {
                    mPublishEngine.sendFrame(buff, bufferInfo.size, 1, bufferInfo.presentationTimeUs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Uses the same NAL layout as LFRtmpProcessor.generateSeiNal, but the message is always
     * "timestamp=" plus the shifted time: 23 bytes for a 13-digit value, giving a size byte of 40
     * and a 48-byte NAL.
     */
    private byte[] generateSeiNal(long pTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"32")) {
            return (byte[])ipChange.ipc$dispatch("32", new Object[]{this, new Long(pTs)});
        }
        if (!mEnableSei) {
            return new byte[0];
        }
        // 25 fixed bytes plus at most 30 message bytes ("timestamp=" and a 20-character long) stay
        // under the 128-byte capacity.
        ByteBuffer seiData = ByteBuffer.allocate(128);
        byte[] header = {0x00, 0x00, 0x00, 0x01};
        seiData.put(header);
        byte[] uuid = {(byte)0xdc,(byte)0x45,(byte)0xe9,(byte)0xbd,(byte)0xe6,(byte)0xd9,(byte)0x48,(byte)0xb7,
                (byte)0x96,(byte)0x2c,(byte)0xd8,(byte)0x20,(byte)0xd9,(byte)0x23,(byte)0xee,(byte)0xef};
        byte[] payload = null;
        try {
            String msg = "timestamp=" + getEncodeTimestamp(pTs);
            payload = msg.getBytes("utf-8");
            seiData.put((byte)0x06)//sei
                    .put((byte)0x05)//payload type
                    .put((byte)((payload.length + 17) & 0xFF))
                    .put(uuid)
                    .put(payload)
                    .put((byte)0x00)//finish
                    .put((byte)0x80);
            int cur = seiData.position();
            byte[] sei = new byte[cur];
            seiData.position(0);
            seiData.get(sei, 0, cur);
            seiData.clear();
            return sei;
        } catch (Exception e) {
            return new byte[0];
        }
    }

    private long getEncodeTimestamp(long timeStamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"34")) {
            return (Long) ipChange.ipc$dispatch("34", new Object[]{this, new Long(timeStamp)});
        }
        // Uses the same offset as the other timestamps: 1000000 with an offset of 250 gives
        // 1000250.
        long encodeTimestamp = timeStamp + NtpSyncUtils.getOffset();
        return encodeTimestamp;
    }

    @Override
    public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"36")) {
            ipChange.ipc$dispatch("36", new Object[]{this, data, bufferInfo});
            return;
        }
        // Buffers whose flags equal BUFFER_FLAG_CODEC_CONFIG exactly are not sent, and neither are
        // null or empty buffers or calls with no engine.
        if (mPublishEngine == null || bufferInfo.flags == MediaCodec.BUFFER_FLAG_CODEC_CONFIG || data == null || bufferInfo.size == 0) {
            return;
        }
        byte[] buff = new byte[bufferInfo.size];
        data.position(bufferInfo.offset);
        data.limit(bufferInfo.offset + bufferInfo.size);
        try {
            data.get(buff, 0, bufferInfo.size);
            mPublishEngine.sendFrame(buff, buff.length, 0, bufferInfo.presentationTimeUs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoConfiguration(YKMFEVideoConfiguration conf) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"37")) {
            ipChange.ipc$dispatch("37", new Object[]{this, conf});
            return;
        }
        if (mPublishEngine != null) {
            Map<String, Object> paramsMap = new ArrayMap<String, Object>();
            // Width and height reach the engine as encoderWidth and encoderHeight, for example 720
            // and 1280, each time the configuration is reported.
            paramsMap.put("encoderWidth", conf.width);
            paramsMap.put("encoderHeight", conf.height);
            mPublishEngine.setParam(paramsMap);
        }
    }

    @Override
    public void onAudioConfiguration(YKMFEAudioConfiguration c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"45")) {
            ipChange.ipc$dispatch("45", new Object[]{this, c});
            return;
        }
    }

    @Override
    public void captureVideoAudio(boolean video, boolean audio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"47")) {
            ipChange.ipc$dispatch("47", new Object[]{this, new Boolean(video), new Boolean(audio)});
            return;
        }
    }

    public void setEnableSei(boolean bEnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"49")) {
            ipChange.ipc$dispatch("49", new Object[]{this, new Boolean(bEnable)});
            return;
        }
        // generateSeiNal reads this, so the change applies from the next key frame.
        mEnableSei = bEnable;
    }
}

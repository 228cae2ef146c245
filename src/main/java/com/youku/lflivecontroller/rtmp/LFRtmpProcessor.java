/*
 * Takes encoded audio and video buffers from the capture pipeline, copies each into a byte array
 * and passes it to a YKPublishEngine through sendFrame, with 1 as the type argument for every
 * video send and 0 for audio. H.264 key frames get extra handling: leading parameter-set NAL units
 * are sent on their own, and the picture is prefixed by an optional SEI NAL from generateSeiNal.
 * That SEI carries either a timestamp shifted by NtpSyncUtils.getOffset or the alias pair from
 * setAlias. Configuration callbacks become parameter maps for setParam, and raw plugin data is
 * relayed to an optional OnRawDataListener.
 */
package com.youku.lflivecontroller.rtmp;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.garbeto.rtc.push.YKPublishEngine;
import com.youku.ntpsync.NtpSyncUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;
import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediasdk.capture.YKMCaptureProcessor;
import com.youku.ykmediasdk.listener.YKMPluginCommonListener;
import com.youku.ykmediasdk.plugin.YKMPlugin;

import java.nio.ByteBuffer;
import java.util.Map;

public class LFRtmpProcessor implements YKMCaptureProcessor, YKMPluginCommonListener {

    /**
     * Read at the top of each method: when AndroidInstantRuntime.support accepts the method's key,
     * the call goes to ipc$dispatch with this and the boxed arguments, and the method's own body
     * is skipped.
     */
    private transient static IpChange $ipChange;
    public interface OnRawDataListener {
        void onRawDataProcess(YKMPlugin plugin, byte[] data, int offset, int length, long timestamp);
    }

    /**
     * Target of every frame and parameter map, replaced by resetPublishEngine; stop and
     * onVideoData do nothing with it when it is null.
     */
    private YKPublishEngine mPublishEngine;
    /**
     * Defaults to false, and while false generateSeiNal returns an empty array, so key frames go
     * out with no SEI prefix.
     */
    private boolean mEnableSei;
    private OnRawDataListener mListener;

    /**
     * Both are set together by setAlias and read on each key frame; only when both are non-empty
     * does the SEI carry them instead of the timestamp.
     */
    private String mAliasA;
    private String mAliasB;

    public LFRtmpProcessor(YKPublishEngine publishEngine) {
        mPublishEngine = publishEngine;
    }

    @Override
    public void start() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"374")) {
            ipChange.ipc$dispatch("374", new Object[]{this});
            return;
        }
    }

    @Override
    public void pause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"379")) {
            ipChange.ipc$dispatch("379", new Object[]{this});
            return;
        }
    }

    @Override
    public void resume() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"381")) {
            ipChange.ipc$dispatch("381", new Object[]{this});
            return;
        }
    }

    @Override
    public void stop() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"377")) {
            ipChange.ipc$dispatch("377", new Object[]{this});
            return;
        }
        if (mPublishEngine != null) {
            mPublishEngine.stop();
        }
    }

    @Override
    public void release() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"384")) {
            ipChange.ipc$dispatch("384", new Object[]{this});
            return;
        }
    }

    @Override
    public void onAudioFormatChange(MediaFormat mediaFormat) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"403")) {
            ipChange.ipc$dispatch("403", new Object[]{this, mediaFormat});
            return;
        }
    }

    @Override
    public void onVideoFormatChange(MediaFormat mediaFormat, long codecStartedTs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"406")) {
            ipChange.ipc$dispatch("406", new Object[]{this, mediaFormat, new Long(codecStartedTs)});
            return;
        }
        Map<String, Object> paramsMap = new ArrayMap<String, Object>();
        // The codec start time is moved by the same offset that getEncodeTimestamp adds, so 5000
        // with an offset of 120 is sent as 5120 and shares a clock with the SEI timestamps.
        paramsMap.put("codecStartedTs", codecStartedTs + NtpSyncUtils.getOffset());
        mPublishEngine.setParam(paramsMap);
    }

    @Override
    public void onVideoData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo, long presentationTimeUs) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"411")) {
            ipChange.ipc$dispatch("411", new Object[]{this, data, bufferInfo, new Long(presentationTimeUs)});
            return;
        }
        // A null buffer, a zero size or a missing engine sends nothing.
        if (mPublishEngine != null && data != null && bufferInfo.size != 0) {
            byte[] buff = new byte[bufferInfo.size];
            // position and limit window the valid bytes [offset, offset + size) so get copies
            // exactly that span; both stay changed on the codec buffer afterwards.
            data.position(bufferInfo.offset);
            data.limit(bufferInfo.offset + bufferInfo.size);
            try {
                data.get(buff, 0, bufferInfo.size);

                // Either the flags equal BUFFER_FLAG_KEY_FRAME exactly, or byte 4 (the NAL header
                // after a 4-byte start code) has type 5 (IDR); for example 0x65 & 0x1f = 5.
                if (bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ||
                        (bufferInfo.size > 5 && ((buff[4] & 0x1f) == 5))) {//if key frame
                    // When the first NAL is an SPS (type 7), the parameter sets are split off so
                    // that the SEI sits directly in front of the IDR slice.
                    if (bufferInfo.size > 5 && ((buff[4] & 0x1f) == 7)) {
                        int i = 0;
                        // Scans for 00 00 00 01 followed by an IDR header; the bound i + 4 < size
                        // keeps buff[i + 4] in range, and on a match i is the offset of that start
                        // code.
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
                        // Example: a 14-byte SPS NAL and an 8-byte PPS NAL ahead of the IDR give i
                        // = 22, so bytes 0..21 are sent here; when i was reset to 0, this sends an
                        // empty array.
                        byte[] sps_pps_vps = new byte[i];
                        System.arraycopy(buff, 0, sps_pps_vps, 0, i);
                        mPublishEngine.sendFrame(sps_pps_vps, i, 1, bufferInfo.presentationTimeUs);

                        // The SEI timestamp comes from the presentationTimeUs argument, while both
                        // sends use bufferInfo.presentationTimeUs.
                        byte[] sei = generateSeiNal(presentationTimeUs, mAliasA, mAliasB);
                        // The SEI plus the picture from i on: a 1000-byte buffer with i = 22 and a
                        // 48-byte SEI gives 1026 bytes.
                        byte[] image = new byte[bufferInfo.size + sei.length - i];
                        System.arraycopy(sei, 0, image, 0, sei.length);
                        System.arraycopy(buff, i, image, sei.length, bufferInfo.size - i);
                        mPublishEngine.sendFrame(image, image.length, 1, bufferInfo.presentationTimeUs);

                    } else {
                        // A key frame that does not start with an SPS is sent whole behind the SEI
                        // in one call.
                        byte[] sei = generateSeiNal(presentationTimeUs, mAliasA, mAliasB);
                        byte[] image = new byte[bufferInfo.size + sei.length];
                        System.arraycopy(sei, 0, image, 0, sei.length);
                        System.arraycopy(buff, 0, image, sei.length, bufferInfo.size);
                        mPublishEngine.sendFrame(image, image.length, 1, bufferInfo.presentationTimeUs);
                    }
                } else {
                    mPublishEngine.sendFrame(buff, buff.length, 1, bufferInfo.presentationTimeUs);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds an Annex B SEI NAL: start code, NAL type 6, payload type 5 (user data unregistered),
     * one size byte, a fixed 16-byte UUID, the UTF-8 message, a 0x00 byte counted in the size, and
     * a 0x80 trailing byte.
     */
    private byte[] generateSeiNal(long pts, String aliasA, String aliasB) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"419")) {
            return (byte[])ipChange.ipc$dispatch("419", new Object[]{this, new Long(pts), aliasA, aliasB});
        }
        if (!mEnableSei)
            return new byte[0];
        // The fixed part takes 25 bytes, so a message over 103 bytes overflows this buffer; the
        // exception is caught and an empty array comes back, so that frame has no SEI.
        ByteBuffer seiData = ByteBuffer.allocate(128);
        byte[] header = { 0, 0, 0, 1 };
        seiData.put(header);
        byte[] uuid = {(byte) 0xdc, (byte) 0x45, (byte) 0xe9, (byte) 0xbd, (byte) 0xe6, (byte) 0xd9, (byte) 0x48, (byte) 0xb7,
                (byte) 0x96, (byte) 0x2c, (byte) 0xd8, (byte) 0x20, (byte) 0xd9, (byte) 0x23, (byte) 0xee, (byte) 0xef};
        // payload: ';2|aliasA,0,0,0,0,0|aliasB,0,0,0,0,0' when both aliases are set, otherwise the timestamp
        byte[] info = null;
        try {
            String msg = "timestamp=" + getEncodeTimestamp(pts);
            // Both aliases must be non-empty; with aliases a and b the message is 26 bytes, giving
            // a size byte of 43.
            if (!TextUtils.isEmpty(aliasA) && !TextUtils.isEmpty(aliasB)) {
                msg = String.format(";2|%s,0,0,0,0,0|%s,0,0,0,0,0", aliasA, aliasB);
            }
            info = msg.getBytes("utf-8");
            // The size counts the UUID, the message and the 0x00 byte: "timestamp=" plus a
            // 13-digit number is 23 bytes, so the size byte is 40 and the NAL is 48 bytes; the
            // 103-byte message cap keeps the size within one byte.
            seiData.put((byte) (6 & 0xff)) // sei nal_unit_type: = 6
                    .put((byte) (5 & 0xff)) // payloadType = 5
                    .put((byte) ((info.length + 17) & 0xff)) // payload size.
                    .put(uuid)
                    .put(info)
                    .put((byte) (0 & 0xff))
                    .put((byte) (128 & 0xff));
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

    /**
     * Adds the NtpSyncUtils offset to the given time, for example 1000000 + 250 = 1000250.
     */
    private long getEncodeTimestamp(long timeStamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"421")) {
            return (Long) ipChange.ipc$dispatch("421", new Object[]{this, new Long(timeStamp)});
        }
        long encodeTimestamp = timeStamp + NtpSyncUtils.getOffset();
        return encodeTimestamp;
    }

    @Override
    public void onAudioData(ByteBuffer data, MediaCodec.BufferInfo bufferInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"426")) {
            ipChange.ipc$dispatch("426", new Object[]{this, data, bufferInfo});
            return;
        }
        // Unlike onVideoData, there is no check on the engine, the buffer or the flags here, so
        // every buffer, codec-config ones included, is copied and sent with 0 as the type
        // argument.
        byte[] audioData = new byte[bufferInfo.size];
        data.position(bufferInfo.offset);
        data.limit(bufferInfo.offset + bufferInfo.size);
        try {
            data.get(audioData, 0, bufferInfo.size);
            mPublishEngine.sendFrame(audioData, audioData.length, 0, bufferInfo.presentationTimeUs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onVideoConfiguration(YKMFEVideoConfiguration yKMFEVideoConfiguration) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"428")) {
            ipChange.ipc$dispatch("428", new Object[]{this, yKMFEVideoConfiguration});
            return;
        }

    }

    @Override
    public void onAudioConfiguration(YKMFEAudioConfiguration c) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"430")) {
            ipChange.ipc$dispatch("430", new Object[]{this, c});
            return;
        }
        // Only ENCODING_PCM_8BIT maps to 8, and every other encoding is reported as 16; only
        // exactly two channels count as stereo.
        int audioFrameSize = (c.encoding == AudioFormat.ENCODING_PCM_8BIT) ? 8 : 16;
        boolean isStereo = (c.channelCount == 2);
        Map<String, Object> paramsMap = new ArrayMap<String, Object>();
        // Example: 44100 Hz, 16-bit PCM and one channel give audioSampleRate=44100,
        // audioFrameSize=16 and isStereo=false.
        paramsMap.put("audioSampleRate", c.frequency);
        paramsMap.put("audioFrameSize", audioFrameSize);
        paramsMap.put("isStereo", isStereo);
        mPublishEngine.setParam(paramsMap);
    }

    @Override
    public void captureVideoAudio(boolean video, boolean audio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"432")) {
            ipChange.ipc$dispatch("432", new Object[]{this, new Boolean(video), new Boolean(audio)});
            return;
        }
    }

    public void setSEIEnable(boolean enable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"435")) {
            ipChange.ipc$dispatch("435", new Object[]{this, new Boolean(enable)});
            return;
        }
        // generateSeiNal reads this on each key frame, so a change applies from the next key
        // frame.
        mEnableSei = enable;
    }

    public void resetPublishEngine(YKPublishEngine publishEngine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"437")) {
            ipChange.ipc$dispatch("437", new Object[]{this, publishEngine});
            return;
        }
        // Only replaces the reference: the previous engine is not stopped here, and later frames
        // and parameters go to the new one.
        mPublishEngine = publishEngine;
    }

    // interface YKMPluginCommonListener

    @Override
    public void onWillProcess(YKMPlugin ykmPlugin, byte[] bytes, int width, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"440")) {
            ipChange.ipc$dispatch("440", new Object[]{this, ykmPlugin, bytes, new Integer(width), new Long(timestamp)});
            return;
        }
    }

    @Override
    public void onDidProcess(YKMPlugin ykmPlugin, byte[] bytes, int width, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"451")) {
            ipChange.ipc$dispatch("451", new Object[]{this, ykmPlugin, bytes, new Integer(width), new Long(timestamp)});
            return;
        }
    }

    @Override
    public void onRawDataProcess(YKMPlugin ykmPlugin, byte[] bytes, int width, int height, long timestamp) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"463")) {
            ipChange.ipc$dispatch("463", new Object[]{this, ykmPlugin, bytes, new Integer(width), new Integer(height), new Long(timestamp)});
            return;
        }
        if (mListener != null) {
            mListener.onRawDataProcess(ykmPlugin, bytes, width, height, timestamp);
        }
    }
    public void setRawDataListener(OnRawDataListener listener) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"465")) {
            ipChange.ipc$dispatch("465", new Object[]{this, listener});
            return;
        }
        mListener = listener;
    }

    // set alias pair used in the SEI payload.
    public void setAlias(String... pair) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange,"519")) {
            ipChange.ipc$dispatch("519", new Object[]{this, pair});
            return;
        }
        // Null or fewer than two values clears both aliases, which puts the SEI back to the
        // timestamp message; any values after the second are ignored.
        if (pair == null || pair.length <= 1) {
            mAliasA = null;
            mAliasB = null;
            return;
        }
        mAliasA = pair[0];
        mAliasB = pair[1];
    }
}

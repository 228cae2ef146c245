/*
 * Builds a MediaCodec audio encoder from a YKMFEAudioConfiguration and configures it, but does not
 * start it, so the caller must call start(). On failure it returns null and leaves the exception
 * text in the static AudioMediaCodecErrorMsg.
 */
package com.youku.ykmediafilterengine.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.os.Build;

import com.youku.ykmediafilterengine.audio.YKMFEAudioUtils;
import com.youku.ykmediafilterengine.configuration.YKMFEAudioConfiguration;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YKMFEAudioMediaCodec {

    /**
     * Shared by all callers: reset at each call and overwritten on failure, so read it right after
     * a null return.
     */
    public static String AudioMediaCodecErrorMsg = "no error";
    /**
     * 音频硬编码初始化
     */
    public static MediaCodec getAudioMediaCodec(YKMFEAudioConfiguration configuration) {
        int channelCount = configuration.channelCount;
        int maxInputSize = YKMFEAudioUtils.getRecordBufferSize(configuration);
        if (configuration.frequency == 48000) {
            // 48k 时固定使用双声道，并放大输入缓冲
            channelCount = 2;
            // For example, a record buffer size of 3840 becomes a maximum input size of 23040.
            maxInputSize *= 6;
        }
        // The overridden channelCount is used both here and for KEY_CHANNEL_COUNT.
        MediaFormat audioFormat = MediaFormat.createAudioFormat(configuration.mime, configuration.frequency, channelCount);
        // The AAC profile is set only for the AAC LATM mime type.
        if (configuration.mime.equals("audio/mp4a-latm")) {
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, configuration.aacProfile);
        }
        // maxBps is multiplied by 1000, so 128 becomes 128000 bit/s.
        audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, configuration.maxBps * 1000);
        audioFormat.setInteger(MediaFormat.KEY_SAMPLE_RATE, configuration.frequency);
        audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, maxInputSize);
        audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, channelCount);
        AudioMediaCodecErrorMsg = "no error";
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createEncoderByType(configuration.mime);
            mediaCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            e.printStackTrace();
            AudioMediaCodecErrorMsg = e.toString();
            // A codec created before the failure is stopped and then released. Any
            // IllegalStateException from stop is ignored so that release still runs.
            if (mediaCodec != null) {
                try {
                    mediaCodec.stop();
                } catch (IllegalStateException ignored) {
                }
                mediaCodec.release();
                mediaCodec = null;
            }
        }

        return mediaCodec;
    }

}

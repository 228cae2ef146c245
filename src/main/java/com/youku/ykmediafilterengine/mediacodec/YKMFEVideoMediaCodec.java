/*
 * Builds a MediaCodec video encoder that takes its frames from an input surface, with variable
 * bitrate. It configures the codec but does not start it. On failure it returns null and leaves
 * the exception text in the static VideoMediaCodecErrorMsg.
 */
package com.youku.ykmediafilterengine.mediacodec;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;

import com.youku.ykmediafilterengine.configuration.YKMFEVideoConfiguration;
import com.youku.ykmediafilterengine.utils.YKMFEMediaUtils;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class YKMFEVideoMediaCodec {
    public static String VideoMediaCodecErrorMsg = "no error";

    public static MediaCodec getVideoMediaCodec(YKMFEVideoConfiguration configuration) {
        // The encoder dimensions come from getVideoSize applied to the configured width and
        // height, not from the raw values.
        int wt = YKMFEMediaUtils.getVideoSize(configuration.width);
        int ht = YKMFEMediaUtils.getVideoSize(configuration.height);
        MediaFormat format = MediaFormat.createVideoFormat(configuration.mime, wt, ht);
        // Surface input means the caller feeds frames through createInputSurface, called after
        // configure and before start, instead of through input buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // maxBps * 1000, so 2000 gives 2,000,000 bit/s. fps is used unchanged, and ifi is the
        // key-frame interval in seconds.
        format.setInteger(MediaFormat.KEY_BIT_RATE, configuration.maxBps * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, configuration.fps);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, configuration.ifi);

        format.setInteger(MediaFormat.KEY_BITRATE_MODE, MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
        format.setInteger(MediaFormat.KEY_COMPLEXITY, 2);

        VideoMediaCodecErrorMsg = "no error";
        MediaCodec mediaCodec = null;
        try {
            mediaCodec = MediaCodec.createEncoderByType(configuration.mime);
            mediaCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        } catch (Exception e) {
            VideoMediaCodecErrorMsg = e.toString();
            e.printStackTrace();
            // The codec is never started here, so failure cleanup only releases it.
            if(mediaCodec != null) {
                mediaCodec.release();
                mediaCodec = null;
            }
        }

        return mediaCodec;
    }

}

/*
 * Reads streaming parameters from the OrangeConfig remote configuration library through a lazily
 * created singleton. Each getter asks OrangeConfig.getInstance() for one key under the SERVER_NAME
 * namespace and returns the raw string, with an empty string as the default, so parsing and
 * fallback values are left to the caller. The instance has no fields and caches nothing, so every
 * call reads the current configuration. Each method first offers the call to the static $ipChange
 * hook and returns the dispatched result when AndroidInstantRuntime.support accepts the method's
 * key.
 */
package com.youku.lflivecontroller.utils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OrangeConfig;

public class LFLiveOrangeUtils {
    /**
     * Key names looked up within the SERVER_NAME namespace; each has exactly one getter below, and
     * changing a value here changes which remote entry is read.
     */
    public static final String CAPTURE_FPS = "capture_fps";
    public static final String CAPTURE_HEIGHT = "capture_height";
    public static final String CAPTURE_WIDTH = "capture_width";
    public static final String FBO_HEIGHT_SCALE_RATIO = "fbo_height_scale_ratio";
    public static final String FBO_WIDTH_SCALE_RATIO = "fbo_width_scale_ratio";
    public static final String RTMP_ENCODE_MIN_FPS = "rtmp_encode_min_fps";
    public static final String RTMP_ENCODE_MIN_KBPS = "rtmp_encode_min_kbps";
    public static final String RTP_UPLOAD_INTERACTIVE_MAX_FPS = "rtp_upload_interactive_max_fps";
    public static final String RTP_UPLOAD_INTERACTIVE_MAX_KBPS = "rtp_upload_interactive_max_kbps";
    public static final String RTP_UPLOAD_INTERACTIVE_MIN_FPS = "rtp_upload_interactive_min_fps";
    public static final String RTP_UPLOAD_INTERACTIVE_MIN_KBPS = "rtp_upload_interactive_min_kbps";
    public static final String RTP_UPLOAD_MAX_FPS = "rtp_upload_max_fps";
    public static final String RTP_UPLOAD_MAX_KBPS = "rtp_upload_max_kbps";
    public static final String RTP_UPLOAD_MIN_FPS = "rtp_upload_min_fps";
    public static final String RTP_UPLOAD_MIN_KBPS = "rtp_upload_min_kbps";
    public static final String SCREEN_VIDEO_ENCODER_BITRATE = "screen_video_encoder_bitrate";
    public static final String SCREEN_VIDEO_ENCODER_FPS = "screen_video_encoder_fps";
    public static final String SCREEN_VIDEO_ENCODER_HEIGHT = "screen_video_encoder_height";
    public static final String SCREEN_VIDEO_ENCODER_IFI = "screen_video_encoder_ifi";
    public static final String SCREEN_VIDEO_ENCODER_WIDTH = "screen_video_encoder_width";
    /**
     * Namespace passed as the first argument of every getConfig call in this class; it is not a
     * key itself.
     */
    public static final String SERVER_NAME = "android_garbeto_sopcast_params";
    public static final String SHOWTIME_VIDEO_ENCODER_BITRATE = "showtime_video_encoder_bitrate";
    public static final String SHOWTIME_VIDEO_ENCODER_FPS = "showtime_video_encoder_fps";
    public static final String SHOWTIME_VIDEO_ENCODER_HEIGHT = "showtime_video_encoder_height";
    public static final String SHOWTIME_VIDEO_ENCODER_IFI = "showtime_video_encoder_ifi";
    public static final String SHOWTIME_VIDEO_ENCODER_WIDTH = "showtime_video_encoder_width";
    public static final String STREAM_ADAPTIVE_SWITCH = "stream_adaptive_switch";
    /**
     * Shared static hook checked at the start of every method; dispatched results are cast to the
     * method's return type.
     */
    private static transient IpChange $ipChange;

    /**
     * Holder idiom: the JVM creates instance only when this nested class is first initialized,
     * which happens on the first getInstance call, and class-initialization rules make that
     * creation happen once even under concurrent calls.
     */
    private static class LFLiveOrangeUtilsHolder {
        private static final LFLiveOrangeUtils instance = new LFLiveOrangeUtils();

        private LFLiveOrangeUtilsHolder() {
        }
    }

    /**
     * Private, so getInstance is the only way to obtain the object.
     */
    private LFLiveOrangeUtils() {
    }

    /**
     * No explicit locking is needed because the holder class's initialization already serializes
     * creation.
     */
    public static LFLiveOrangeUtils getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "106")) {
            return (LFLiveOrangeUtils) ipChange.ipc$dispatch("106", new Object[0]);
        }
        // Reading the holder field triggers its class initialization on first use; later calls
        // return the same object.
        return LFLiveOrangeUtilsHolder.instance;
    }

    public String getCaptureWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "108")) {
            return (String) ipChange.ipc$dispatch("108", new Object[]{this});
        }
        // With an empty-string default, an absent key and a blank configured value look the same
        // to callers, and Integer.parseInt throws on that empty string.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, CAPTURE_WIDTH, "");
    }

    public String getCaptureHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "109")) {
            return (String) ipChange.ipc$dispatch("109", new Object[]{this});
        }
        // Width and height are separate lookups, not one consistent snapshot of the configuration.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, CAPTURE_HEIGHT, "");
    }

    public String getCaptureFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "111")) {
            return (String) ipChange.ipc$dispatch("111", new Object[]{this});
        }
        // Fps values are strings here too; nothing converts or range-checks them before they reach
        // the caller.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, CAPTURE_FPS, "");
    }

    public String getFboWidthScaleRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "113")) {
            return (String) ipChange.ipc$dispatch("113", new Object[]{this});
        }
        // Ratios come back as text, so a caller that needs a float must parse it and handle the
        // empty default separately.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, FBO_WIDTH_SCALE_RATIO, "");
    }

    public String getFboHeightScaleRatio() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "115")) {
            return (String) ipChange.ipc$dispatch("115", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, FBO_HEIGHT_SCALE_RATIO, "");
    }

    public String getShowtimeVideoEncoderWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "116")) {
            return (String) ipChange.ipc$dispatch("116", new Object[]{this});
        }
        // The showtime encoder set has five getters: width, height, bitrate, ifi and fps. The
        // screen encoder set below mirrors it.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SHOWTIME_VIDEO_ENCODER_WIDTH, "");
    }

    public String getShowtimeVideoEncoderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "118")) {
            return (String) ipChange.ipc$dispatch("118", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SHOWTIME_VIDEO_ENCODER_HEIGHT, "");
    }

    public String getShowtimeVideoEncoderBitrate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "119")) {
            return (String) ipChange.ipc$dispatch("119", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SHOWTIME_VIDEO_ENCODER_BITRATE, "");
    }

    public String getShowtimeVideoEncoderIfi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "121")) {
            return (String) ipChange.ipc$dispatch("121", new Object[]{this});
        }
        // Returned verbatim like the rest; its unit is whatever the remote entry holds.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SHOWTIME_VIDEO_ENCODER_IFI, "");
    }

    public String getShowtimeVideoEncoderFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "123")) {
            return (String) ipChange.ipc$dispatch("123", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SHOWTIME_VIDEO_ENCODER_FPS, "");
    }

    public String getScreenVideoEncoderWidth() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "127")) {
            return (String) ipChange.ipc$dispatch("127", new Object[]{this});
        }
        // Same lookup as the showtime width but under the screen_video_encoder_width key, so the
        // two sets can be configured independently.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SCREEN_VIDEO_ENCODER_WIDTH, "");
    }

    public String getScreenVideoEncoderHeight() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "128")) {
            return (String) ipChange.ipc$dispatch("128", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SCREEN_VIDEO_ENCODER_HEIGHT, "");
    }

    public String getScreenVideoEncoderBitrate() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "129")) {
            return (String) ipChange.ipc$dispatch("129", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SCREEN_VIDEO_ENCODER_BITRATE, "");
    }

    public String getScreenVideoEncoderIfi() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "130")) {
            return (String) ipChange.ipc$dispatch("130", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SCREEN_VIDEO_ENCODER_IFI, "");
    }

    public String getScreenVideoEncoderFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "132")) {
            return (String) ipChange.ipc$dispatch("132", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, SCREEN_VIDEO_ENCODER_FPS, "");
    }

    public String getStreamAdaptiveSwitch() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "135")) {
            return (String) ipChange.ipc$dispatch("135", new Object[]{this});
        }
        // The switch is also returned as a string; this class does not map it to a boolean, so
        // callers decide which strings mean on.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, STREAM_ADAPTIVE_SWITCH, "");
    }

    public String getRtpUploadMaxKbps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "136")) {
            return (String) ipChange.ipc$dispatch("136", new Object[]{this});
        }
        // RTP upload limits come in min and max pairs for kbps and fps; nothing here checks that a
        // minimum is below its maximum.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_MAX_KBPS, "");
    }

    public String getRtpUploadMinKbps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "139")) {
            return (String) ipChange.ipc$dispatch("139", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_MIN_KBPS, "");
    }

    public String getRtpUploadMaxFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142")) {
            return (String) ipChange.ipc$dispatch("142", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_MAX_FPS, "");
    }

    public String getRtpUploadMinFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "143")) {
            return (String) ipChange.ipc$dispatch("143", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_MIN_FPS, "");
    }

    public String getRtpUploadInteractiveMaxKbps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "144")) {
            return (String) ipChange.ipc$dispatch("144", new Object[]{this});
        }
        // The interactive limits use keys separate from the plain RTP limits above, so each can be
        // configured on its own.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_INTERACTIVE_MAX_KBPS, "");
    }

    public String getRtpUploadInteractiveMinKbps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "148")) {
            return (String) ipChange.ipc$dispatch("148", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_INTERACTIVE_MIN_KBPS, "");
    }

    public String getRtpUploadInteractiveMaxFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "150")) {
            return (String) ipChange.ipc$dispatch("150", new Object[]{this});
        }
        // Interactive fps bounds are read with separate calls, so a caller combining the minimum
        // and maximum makes two independent lookups.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_INTERACTIVE_MAX_FPS, "");
    }

    public String getRtpUploadInteractiveMinFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "151")) {
            return (String) ipChange.ipc$dispatch("151", new Object[]{this});
        }
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTP_UPLOAD_INTERACTIVE_MIN_FPS, "");
    }

    public String getRtmpEncodeMinKbps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "154")) {
            return (String) ipChange.ipc$dispatch("154", new Object[]{this});
        }
        // Only minimums exist for RTMP encoding; this class defines no matching maximum key.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTMP_ENCODE_MIN_KBPS, "");
    }

    public String getRtmpEncodeMinFps() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "155")) {
            return (String) ipChange.ipc$dispatch("155", new Object[]{this});
        }
        // Like every getter here, passes an empty string as the default value.
        return OrangeConfig.getInstance().getConfig(SERVER_NAME, RTMP_ENCODE_MIN_FPS, "");
    }
}

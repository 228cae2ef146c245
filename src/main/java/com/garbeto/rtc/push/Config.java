/*
 * Holds the string keys and namespace names for push-side tuning settings as constants. Each key's
 * value is the lowercase form of its constant name. Most settings come as a pair: a base key and
 * one with an "interactive_" prefix. Some settings also have an "android_"-prefixed form, so one
 * logical setting may be reachable under two or three keys.
 */
package com.garbeto.rtc.push;

public interface Config {

    /**
     * FEC keys come as base and interactive_ pairs. The same pairing is used for the NACK list
     * size, packet age and keyframe redundancy keys below.
     */
    String KEY_FEC_RTP_COUNT = "fec_rtp_count";
    String KEY_FEC_INTERLEAVE_PACKAGE_VAL = "fec_interleave_package_val";
    String KEY_INTERACTIVE_FEC_RTP_COUNT = "interactive_fec_rtp_count";
    String KEY_INTERACTIVE_FEC_INTERLEAVE_PACKAGE_VAL = "interactive_fec_interleave_package_val";

    String KEY_MAX_NACKLST_SIZE = "max_nacklst_size";
    String KEY_INTERACTIVE_MAX_NACKLST_SIZE = "interactive_max_nacklst_size";

    String KEY_MAX_PACKET_AGE = "max_packet_age";
    String KEY_INTERACTIVE_MAX_PACKET_AGE = "interactive_max_packet_age";

    String KEY_KEYFRAME_REDUNDANCY = "keyframe_redundancy";
    String KEY_INTERACTIVE_KEYFRAME_REDUNDANCY = "interactive_keyframe_redundancy";

    /**
     * The RS FEC enable key has both an upload-wide form and an android_ form. The per-media RS
     * FEC counts that follow are repeated with an android_ prefix, split into redundancy and
     * origin counts for audio and video.
     */
    String KEY_UPLOAD_IS_RSFEC_ENABLE = "upload_is_rsfec_enable";
    String KEY_ANDROID_UPLOAD_IS_RSFEC_ENABLE = "android_upload_is_rsfec_enable";
    String KEY_AUDIO_RSFEC_REDUNDANCY_COUNT = "audio_rsfec_redundancy_count";
    String KEY_AUDIO_RSFEC_ORIGIN_COUNT = "audio_rsfec_origin_count";
    String KEY_VIDEO_RSFEC_REDUNDANCY_COUNT = "video_rsfec_redundancy_count";
    String KEY_VIDEO_RSFEC_ORIGIN_COUNT = "video_rsfec_origin_count";

    String KEY_ANDROID_AUDIO_RSFEC_REDUNDANCY_COUNT = "android_audio_rsfec_redundancy_count";
    String KEY_ANDROID_AUDIO_RSFEC_ORIGIN_COUNT = "android_audio_rsfec_origin_count";
    String KEY_ANDROID_VIDEO_RSFEC_REDUNDANCY_COUNT = "android_video_rsfec_redundancy_count";
    String KEY_ANDROID_VIDEO_RSFEC_ORIGIN_COUNT = "android_video_rsfec_origin_count";

    String KEY_RTP_ANDROID_USE_HTTPS = "rtp_android_use_https";

    String KEY_IS_SEND_NET_BYTE_ORDER = "is_send_net_byte_order";
    String KEY_ANDROID_IS_SEND_NET_BYTE_ORDER = "android_is_send_net_byte_order";

    // RTC UPLOAD 上行配置相关
    String NAME_SPACE_RTC_UPLOAD = "rtc_upload";
    // RTC TRANSPORT 上行网络相关
    String NAME_SPACE_RTC_TRANSPORT = "rtc_transport";
    // RTC PACKING 打包策略相关
    String NAME_SPACE_RTC_PACKING = "rtc_packing";

    /**
     * Upload limits are set as min and max pairs for kbps and fps, each with an interactive_
     * variant. Of the keys from here on, only the FEC enable key has no interactive form.
     */
    String KEY_UPLOAD_KBPS_MAX = "upload_kbps_max";
    String KEY_INTERACTIVE_UPLOAD_KBPS_MAX = "interactive_upload_kbps_max";
    String KEY_UPLOAD_KBPS_MIN = "upload_kbps_min";
    String KEY_INTERACTIVE_UPLOAD_KBPS_MIN = "interactive_upload_kbps_min";
    String KEY_UPLOAD_FPS_MAX = "upload_fps_max";
    String KEY_INTERACTIVE_UPLOAD_FPS_MAX = "interactive_upload_fps_max";
    String KEY_UPLOAD_FPS_MIN = "upload_fps_min";
    String KEY_INTERACTIVE_UPLOAD_FPS_MIN = "interactive_upload_fps_min";
    String KEY_UPLOAD_FEC_ENABLE = "upload_fec_enable";
    String KEY_UPLOAD_RECONNECT_TIMEOUT_MS = "upload_reconnect_timeout_ms";
    String KEY_INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = "interactive_upload_reconnect_timeout_ms";
    String KEY_UPLOAD_CONNECT_TIMEOUT_MS = "upload_connect_timeout_ms";
    String KEY_INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = "interactive_upload_connect_timeout_ms";
    String KEY_UPLOAD_ENGINESDK_DROPVIDEO = "upload_enginesdk_dropvideo";
    String KEY_INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = "interactive_upload_enginesdk_dropvideo";
}

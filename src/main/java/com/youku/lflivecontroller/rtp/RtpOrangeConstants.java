/*
 * Holds only String constants used as namespace and key names; as interface fields they are
 * implicitly public static final compile-time constants.
 */
package com.youku.lflivecontroller.rtp;

/**
 * orange config key
 */
public interface RtpOrangeConstants {
    /**
     * enable rtp orange version
     */
    String RTP_KEY_USE_ORANGE = "rtp_orange_enable";

    /**
     * This differs from RTP_KEY_CONFIG_NAMESPACE below, so the two names select different
     * namespaces.
     */
    String RTP_ORANGE_SWITCH_NAMESPACE = "publish_engine_orange_switch";

    /**
     * orange rtp namespace
     */
    String RTP_KEY_CONFIG_NAMESPACE = "publish_engine_rtp";

    // ===== rtp config by orange =====================================

    /**
     * 视频是否开启rsfec
     */
    String RTP_KEY_RSFEC_ENABLE = "rsfecEnable";

    /**
     * Key names only; the values, their units and their defaults are not defined here.
     */
    String RTP_KEY_UPLOAD_CONNECT_TIMEOUT_MS = "uploadConnectTimeoutMs";
    String RTP_KEY_UPLOAD_RECONNECT_TIMEOUT_MS = "uploadReconnectTimeoutMs";
    String RTP_KEY_MTU_SIZE = "mtuSize";
    String RTP_KEY_MAX_PACKET_AGE = "maxPacketAge";
    String RTP_KEY_MAX_NACK_LIST_SIZE = "maxNackListSize";
    String RTP_KEY_VIDEO_KEYFRAME_REDUNDANCY = "videoKeyframeRedundancy";
    String RTP_KEY_SEND_NET_BYTE_ORDER = "isSendNetByteOrder";

    /**
     * The interactive keys use different strings from their plain counterparts above, so the two
     * sets can hold different values.
     */
    String RTP_KEY_INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = "interactiveUploadConnectTimeoutMs";
    String RTP_KEY_INTERACTIVE_RECONNECT_TIMEOUT_MS = "interactiveUploadReconnectTimeoutMs";
    String RTP_KEY_INTERACTIVE_MAX_PACKET_AGE = "interactiveMaxPacketAge";
    String RTP_KEY_INTERACTIVE_MAX_NACK_LIST_SIZE = "interactiveMaxNackListSize";


    /**
     * Each string is the exact key text, so a constant can be renamed freely, but its value must
     * match the stored key.
     */
    String RTP_KEY_FEC_INTERLEAVE_PACKAGE_VAL = "fecInterleavePackageVal";
    String RTP_KEY_FEC_RTP_COUNT = "fecRtpCount";
    String RTP_KEY_VIDEO_RSFEC_ORIGIN_COUNT = "videoRsfecOriginCount";
    String RTP_KEY_VIDEO_RSFEC_REDUNDANCY_COUNT = "";
    String RTP_KEY_AUDIO_RSFEC_ORIGIN_COUNT = "audioRsfecOriginCount";
    String RTP_KEY_AUDIO_RSFEC_REDUNDANCY_COUNT = "audioRsfecRedundancyCount";


    String RTP_KEY_INTERACTIVE_FEC_INTERLEAVE_PACKAGE_VAL = "interactiveFecInterleavePackageVal";
    String RTP_KEY_INTERACTIVE_FEC_RTP_COUNT = "interactiveFecRtpCount";
}

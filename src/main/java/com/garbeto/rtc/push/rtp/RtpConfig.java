/*
 * Defines the string keys through which callers configure and query LiveRtpSender's engine via
 * maps. The lapi keys, plus log level, video bps, lapi version and extra param, feed the
 * constructor. The others select setParam branches or getParam results, or serve only as registry
 * entries for hasParam. Keys are compared by their text with equals, so two constants with equal
 * text are interchangeable.
 */
package com.garbeto.rtc.push.rtp;

/**
 * As interface fields these are implicitly public static final, which lets LiveRtpSender read them
 * through a static import.
 */
public interface RtpConfig {
    //lapi相关参数
    String KEY_APPID = "appId";
    String KEY_TOKEN = "token";
    String KEY_ALIAS = "alias";
    String KEY_LAPI_URL = "lapiUrl";
    /**
     * The only constructor key accepted in any type, because it is converted with String.valueOf.
     */
    String KEY_DEVICE_ID = "deviceId";
    /**
     * Must hold an android Context, since the constructor casts the value directly.
     */
    String KEY_CONTEXT = "context";

    //    lapi 信息
    String KEY_SEND_KBPS = "send kbps";
    String KEY_UPLOAD_UDP_PORT = "receiverUdpPort";
    String KEY_UPLOAD_IP = "receiverIp";
    String KEY_SDK_VERSION = "sdkVersion";
    String KEY_SEND_REPORT = "send report";
    String KEY_UPLOAD_SDP_URL = "uploadSDPUrl";

    //超时设置
    String KEY_TIME_OUT_PARAMS = "timeout params";
    String KEY_UPLOAD_RECONNECT_TIMEOUT = "uploadReconnectTimeoutMs";
    String KEY_UPLOAD_START_TIMEOUT = "uploadConnectTimeoutMs";

    String KEY_LIVING_MODE = "liveMode";

    String KEY_ENABLE_INTERACTIVE = "enable interactive";
    String KEY_KEY_FRAME_REDUNDANCY = "videoKeyframeRedundancy"; //setKeyframeRedundancy

    String KEY_ENABLE_DROP_VIDEO = "enable drop video";//enableDropVideo

    /**
     * getParam-only group key that returns list size and packet age together in one map; setParam
     * has no branch for it.
     */
    String KEY_NACK_PARAMS = "nack params";
    String KEY_NACK_MAX_PACKAGE_AGE = "maxPacketAge";//nack资源池缓存最大包时间  setNackParams
    String KEY_NACK_MAX_LIST_SIZE = "maxNackListSize";//nack资源池缓存最大空间

    //setFecParams
    String KEY_FEC_INERLEAVE_PACKAGE_VALUE = "fecInterleavePackageVal";
    String KEY_FEC_RTP_COUNT = "fecRtpCount";

    /**
     * getParam-only group key that returns the FEC count and interleave value together in one map.
     */
    String KEY_FEC_RTP_PARAMS = "fec rtp PARAMS";
    String KEY_MAX_KBPS = "max kbps";

    String KEY_MAX_INTERACTIVE_KBPS = "max interactive kbps";

    String KEY_ENABLE_SEI = "enable sei"; //setEnableSei

    String KEY_STREAM_ID = "streamId";
    String KEY_UPLOAD_TCP_PORT = "receiverTcpPort";
    String KEY_UPLOAD_HTTP_PORT = "receiverHttpPort";

    //    uploader参数
    String KEY_ENGINE_OS_VERSION = "engine os version";
    String KEY_HTTP_PROXY = "http proxy";
    /**
     * setParam casts the value under this key to Short.
     */
    String KEY_HTTP_PROXY_PORT = "proxyPort";
    String KEY_MTU_SIZE = "mtuSize";

    String KEY_VIDEO_ENCODE_BITRATE = "video encode bitrate";
    String KEY_VIDEO_ENCODED_FPS = "video encoded fps";
    String KEY_VIDEO_ENCODED_DELAY = "video encoded delay";

    /**
     * Has the same text as KEY_AUDIO_FRAME_SIZE, just as KEY_SENDER_AUDIO_FREQUENCY matches
     * KEY_AUDIO_SAMPLE_RATE, so a map entry under either name is the same entry.
     */
    String KEY_SENDER_AUDIO_FRAME_COUNT = "audioFrameSize";
    String KEY_SENDER_AUDIO_FREQUENCY = "audioSampleRate";
    String KEY_AUIDO_PARAMS = "audio params";

    /**
     * setParam's video branch fires on the width key below and reads this height from the same
     * map.
     */
    String KEY_VIDEO_HEIGHT = "encoderHeight";
    String KEY_VIDEO_WIDTH = "encoderWidth";
    String KEY_VIDEO_PARAMS = "video params";

    String KEY_AUDIO_FRAME_SIZE = "audioFrameSize";
    String KEY_AUDIO_ONLY = "isAudioOnly";
    String KEY_AUDIO_SAMPLE_RATE = "audioSampleRate";
    String KEY_SEND_RTP_TOTAL_BYTES = "rtp sent total bytes";

    String KEY_CURRENT_POSITION_MS = "current position ms";
    String KEY_ENABLE_LOCAL_VIDEO = "enable local video";

    String KEY_ENABLE_TCP_SEND = "sendTcpEnable";
    String KEY_FEC_ENABLE = "fecEnable";
    /**
     * The leading key for the proxy setter, which reads KEY_HTTP_PROXY_PORT alongside it.
     */
    String KEY_HTTP_PROXY_IP = "proxyAddress";
    String KEY_INTERACTIVE_FEC_ENABLE = "interactiveFecEnable";
    String KEY_INTERACTIVE_FEC_INERLEAVE_PACKAGE_VALUE = "interactiveFecInterleavePackageVal";
    String KEY_INTERACTIVE_FEC_RTP_COUNT = "interactiveFecRtpCount";
    String KEY_INTERACTIVE_NACK_MAX_LIST_SIZE = "interactiveMaxNackListSize";
    String KEY_INTERACTIVE_NACK_MAX_PACKAGE_AGE = "interactiveMaxPacketAge";
    String KEY_INTERACTIVE_RSFEC_AUDIO_ORIGIN_COUNT = "interactiveAudioRsfecOriginCount";
    String KEY_INTERACTIVE_RSFEC_AUDIO_REDUNDANCY_COUNT = "interactiveAudioRsfecRedundancyCount";
    String KEY_INTERACTIVE_RSFEC_VIDEO_ORIGIN_COUNT = "interactiveVideoRsfecOriginCount";
    String KEY_INTERACTIVE_RSFEC_VIDEO_REDUNDANCY_COUNT = "interactiveVideoRsfecRedundancyCount";
    String KEY_INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT = "interactiveUploadReconnectTimeoutMs";
    String KEY_INTERACTIVE_UPLOAD_START_TIMEOUT = "interactiveUploadConnectTimeoutMs";
    String KEY_LOG_TO_CONSOLE = "logToConsole";
    String KEY_RSFEC_AUDIO_ORIGIN_COUNT = "audioRsfecOriginCount";
    String KEY_RSFEC_AUDIO_REDUNDANCY_COUNT = "audioRsfecRedundancyCount";
    String KEY_RSFEC_PARAMS = "set rsfec params";
    String KEY_RSFEC_VIDEO_ORIGIN_COUNT = "videoRsfecOriginCount";
    String KEY_RSFEC_VIDEO_REDUNDANCY_COUNT = "videoRsfecRedundancyCount";
    String KEY_SEND_BYTE_NET_ORDER = "isSendNetByteOrder";
    String KEY_WANT_SEND_RTP_TOTAL_BYTES = "wanted send rtp total bytes";
    String KEY_SET_INTERACTIVE_RSFEC = "interactiveRsfecEnable";
    String KEY_SET_RSFEC = "rsfecEnable";
    String KEY_UPLOAD_KBPS_PARAMS = "upload kbps params";


    /**
     * KEY_LOG_LEVEL, KEY_VIDEO_BPS and KEY_LAPI_VERSION must be Integer values, because the
     * constructor casts them to Integer.
     */
    String KEY_LOG_LEVEL = "logLevel";
    String KEY_VIDEO_BPS = "videoBps";
    String KEY_LAPI_VERSION = "LapiVersion";
    // extra param
    String KEY_EXTRA_PARAM = "extraParam";


}

/*
 * Key strings for the RTMP backend: control keys read by setParam, statistic keys that getParam
 * and queryParam match, and audio format keys.
 */
package com.garbeto.rtc.push.rtmp;

public interface RtmpConfig {

    /**
     * queryParam compares against this ignoring case and then returns every statistic key.
     */
    String KEY_ALL = "all";
    String KEY_CAP = "cap";
    String KEY_RECONNECT_COUNT = "reconnectCount";
    String KEY_RECONNECT_INTERVAL = "reconnectInterval";
    String KEY_DELETE_EXPIRED_FRAMES = "deleteExpiredFrames";
    String KEY_DROP_FRAME = "dropFrame";
    String KEY_VERSION = "Version";
    String KEY_AUDIO_PARAMS = "";


    /**
     * Statistic key strings mix spaces and camelCase and are compared exactly, so callers must
     * pass these constants rather than reformatted names.
     */
    String KEY_RTMP_AUDIO_SENT_PACK = "audio sent pack";
    String KEY_RTMP_VIDEO_SENT_PACK = "video sent pack";

    String KEY_RTMP_AUDIO_INPUT_BPS = "audioInputBps";
    String KEY_RTMP_AUDIO_INTERVAL_MS = "audio interval ms";
    String KEY_RTMP_AUDIO_SENDER_OUT_BPS = "audioOutputBps";

    String KEY_RTMP_CURRENT_POSITION_MS = "CurrentPositionMs";
    String KEY_RTMP_NETWORK_BAD_COUNT = "network bad count";

    String KEY_RTMP_SENDLIST_INPUT_COUNT = "bufferInputCount";
    String KEY_RTMP_SENDLIST_INTERVAL_MS = "bufferIntervalMs";
    String KEY_RTMP_SENDLIST_LEFT_COUNT = "bufferLeftCount";
    String KEY_RTMP_SENDLIST_OUTPUT_COUNT = "bufferOutputCount";
    String KEY_RTMP_VIDEO_INTERVAL_MS = "video interval ms";
    String KEY_RTMP_VIDEO_SENDER_OUTPUT_BPS = "videoOutputBps";
    String KEY_RTMP_VIDEO_SENDER_INPUT_BPS = "videoInputBps";

    /**
     * setParam acts only when the sample rate key is present, and then requires the other two keys
     * as well.
     */
    String KEY_AUDIO_SAMPLE_RATE = "audioSampleRate";
    String KEY_AUDIO_SAMPLE_SIZE = "audioFrameSize";
    String KEY_AUDIO_IS_STEREO = "isStereo";
}

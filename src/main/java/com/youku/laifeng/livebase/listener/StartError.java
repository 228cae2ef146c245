package com.youku.laifeng.livebase.listener;

/**
 * Why a live stream failed to start, as OnLiveListener.onStartError reports it.
 */
public enum StartError {
    STATE_ERROR,
    CAMERA_ERROR,
    AUDIO_ERROR,
    AUDIO_AEC_ERROR,
    AUDIO_TYPE_ERROR,
    VIDEO_TYPE_ERROR,
    SDK_VERSION_ERROR,
    CONNECT_ERROR,
    STREAM_INFO_ERROR,
    GET_UPLOAD_SERVER_FAIL,
    GET_UPLOAD_URL_FAIL,
    SOCKET_CONNECTION_ERROR,
    SOCKET_VERIFICATION_ERROR
}

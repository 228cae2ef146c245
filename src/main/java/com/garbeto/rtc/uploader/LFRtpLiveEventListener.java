package com.garbeto.rtc.uploader;

/**
 * RTP 推流事件回调接口。
 *
 * @see #RTP_UPLOAD_MSG_LIVING 推流正常
 *
 * @see #RTP_UPLOAD_MSG_ERROR 推流错误
 * @see #RTP_UPLOAD_MSG_CONNECTING 第一次正在连接
 * @see #RTP_UPLOAD_MSG_RECONNECTING 断流后重连
 */
public interface LFRtpLiveEventListener {
    /**
     * 信息回调。
     */
    void onInfo(int msgCode, final String message);

    /**
     * 错误回调。
     */
    void onError(int msgCode, final String message);

    /**
     * 初次连接中回调。
     */
    void onConnecting(int msgCode, final String message);

    /**
     * 初次推流成功回调。
     */
    void onLiving(int msgCode, final String message);

    /**
     * 重联中回调。
     */
    void onReconnecting(int msgCode, final String message);

    /**
     * 重联成功回调。
     */
    void onReliving(int msgCode, final String message);

    /**
     * 视频码率评估回调。
     */
    void onVideoEstimate(int msgCode, float cosmicPullPercent, int videoEncoderCompressScale);

    /**
     * 推流调度信息获取完成
     */
    int RTP_UPLOAD_MSG_SCHEDULE_COMPLETE = 105;

    /**
     * 推流调度信息不存在
     */
    int RTP_UPLOAD_MSG_SCHEDULE_ERROR_NOEXIST = 106;


    /**
     * 推流调度完成回调。
     */
    void onUploadScheduleComplete(int msgCode, String message);

    /**
     * 错误码
     */
    int RTP_UPLOAD_MSG_ERROR = 104;

    /**
     * 推流中
     */
    int RTP_UPLOAD_MSG_LIVING = 101;

    /**
     * 初次连接中
     */
    int RTP_UPLOAD_MSG_CONNECTING = 100;

    /**
     * 重联中
     */
    int RTP_UPLOAD_MSG_RECONNECTING = 102;

    /**
     * 重联OK
     */
    int RTP_UPLOAD_MSG_RELIVING = 103;
}

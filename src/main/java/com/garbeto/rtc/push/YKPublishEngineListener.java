/*
 * Defines the event and error codes reported through the single onLiveEvent callback, grouped by
 * numeric range so a handler can tell the source by value. RTMP info codes run 1 to 5 and RTP info
 * codes 10000 to 10009. RTMP socket errors start at 200 + 3, giving 203 to 206. RTP upload
 * messages sit between 22000 and 33104, and RTMP status codes use 34000 to 34005.
 */
package com.garbeto.rtc.push;

import java.util.Map;

/**
 * The RTMP sender calls onLiveEvent with an empty msg and a null extra. For a media-data error it
 * passes the sender's int straight through as code, so a handler may receive values outside the
 * constants declared here.
 */
public interface YKPublishEngineListener {

    /************************** INFO START ****************************/
    int CODE_RTMP_LIVE_BASE = 1;
    /**
     * 连接中
     */
    int CODE_RTMP_ON_CONNECTING = CODE_RTMP_LIVE_BASE + 0;
    /**
     * 已连接
     */
    int CODE_RTMP_ON_LIVING = CODE_RTMP_LIVE_BASE + 1;
    /**
     * 已推送
     */
    int CODE_RTMP_ON_LIVESTART = CODE_RTMP_LIVE_BASE + 2;
    /**
     * 已停止
     */
    int CODE_RTMP_ON_LIVESTOP = CODE_RTMP_LIVE_BASE + 3;
    /**
     * 网络不佳
     */
    int CODE_RTMP_ON_NETWORK_BAD = CODE_RTMP_LIVE_BASE + 4;

    /**
     * Starting RTP codes at 10000 keeps them apart from the RTMP info codes 1 to 5. Each RTP event
     * adds its offset, e.g. CODE_RTP_ON_ERROR is 10000 + 4 = 10004.
     */
    int CODE_RTP_LIVE_BASE = 10000;
    /**
     * 连接中
     */
    int CODE_RTP_ON_CONNECTING = CODE_RTP_LIVE_BASE + 0;
    /**
     * 已连接
     */
    int CODE_RTP_ON_LIVING = CODE_RTP_LIVE_BASE + 1;
    /**
     * 重连中
     */
    int CODE_RTP_ON_RECONNECTING = CODE_RTP_LIVE_BASE + 2;
    /**
     * 已重连
     */
    int CODE_RTP_ON_RELIVING = CODE_RTP_LIVE_BASE + 3;
    /**
     * 出错
     */
    int CODE_RTP_ON_ERROR = CODE_RTP_LIVE_BASE + 4;

    /**
     * 汇报本次连接带宽估计
     */
    int CODE_RTP_ON_VIDEO_ESTIMATE = CODE_RTP_LIVE_BASE + 5;

    /**
     * 汇报一次调度请求完成
     */
    int CODE_RTP_ON_UPLOAD_SCHEDULE_COMPLETE = CODE_RTP_LIVE_BASE + 6;

    /**
     * 调度服务器返回推流地址且有数据
     */
    int CODE_RTP_ON_UPLOAD_SCHEDULE_SUCCESS = CODE_RTP_LIVE_BASE + 7;

    /**
     * sdp put至媒体服务器，且返回200
     */
    int CODE_RTP_ON_UPLOAD_PUT_SDP_SUCCESS = CODE_RTP_LIVE_BASE + 8;

    /**
     * 收到 sdp，进行rtp上传，并告知 接口耗时
     */
    int CODE_RTP_ON_UPLOAD_TIME_COST = CODE_RTP_LIVE_BASE + 9;

    /************************** INFO END ****************************/
    /************************** ERROR INFO START ****************************/
    int CODE_RTMP_ERROR_BASE = 200 + 3;
    /**
     * 连接错误
     */
    int CODE_RTMP_SOCKET_ERROR_CONNECT_ERROR = CODE_RTMP_ERROR_BASE + 0;
    /**
     * rtmp 错误
     */
    int CODE_RTMP_SOCKET_ERROR_RTMP_ERROR = CODE_RTMP_ERROR_BASE + 1;
    /**
     * 数据流错误
     */
    int CODE_RTMP_SOCKET_ERROR_DATA_ERROR = CODE_RTMP_ERROR_BASE + 2;
    /**
     * 失败重连错误
     */
    int CODE_RTMP_SOCKET_ERROR_RECONNECT_ERROR = CODE_RTMP_ERROR_BASE + 3;

    /**
     * 获取sdp::{调度服务器}超时
     */
    int RTP_UPLOAD_MSG_SCHEDULE_SERVER_TIMEOUT = 22000;

    /**
     * 获取sdp::{调度服务器}返回非200状态
     */
    int RTP_UPLOAD_MSG_SCHEDULE_SERVER_ERR_BASE = 23000;

    /**
     * 上传SDP::{媒体服务器}超时
     */
    int RTP_UPLOAD_MSG_SDP_PUT_TIMEOUT = 31000;
    /**
     * 上传SDP::{媒体服务器}返回码非200
     */
    int RTP_UPLOAD_MSG_SDP_PUT_ERR_BASE = 32000;
    /**
     * 媒体服务器连接超时
     */
    int RTP_UPLOAD_MSG_MEDIA_SERVER_TIMEOUT = 33001;
    /**
     * 媒体服务器连接断开
     */
    int RTP_UPLOAD_MSG_MEDIA_SERVER_DISCONNECTED = 33002;
    /**
     * 上传线程及队列异常
     */
    int RTP_UPLOAD_MSG_LOOPER_ERROR = 33003;
    /**
     * rtp底层编码数据NAL出错
     */
    int RTP_UPLOAD_ENCODED_H264_NAL_TOO_SHORT = 33101;
    /**
     * rtp底层编码数据nalu(video) slice 不合理
     */
    int RTP_UPLOAD_ENCODED_H264_SLICE_NUM_OVER_LIMIT = 33102;
    /**
     * rtp底层编码数据nalu(video) 帧索引不合理
     */
    int RTP_UPLOAD_ENCODED_H264_FRAME_OVER_LIMIT = 33103;
    /**
     * rtp底层编码数据nalu(audio) 帧索引不合理
     */
    int RTP_UPLOAD_ENCODED_AAC_FRAME_OVER_LIMIT = 33104;
    /************************** ERROR INFO END ****************************/

    /**
     * rtmp 错误
     */
    int CODE_RTMP_ERROR_UT_BASE = 34000;
    /**
     * rtmp设置url失败
     */
    int CODE_RTMP_ERROR_UT_SETUPURL_FAIL = 34000;
    /**
     * These follow CODE_RTMP_ERROR_UT_SETUPURL_FAIL consecutively. That code and
     * CODE_RTMP_ERROR_UT_BASE share the value 34000, so a handler cannot tell them apart by code
     * alone.
     */
    int CODE_RTMP_ERROR_UT_HANDSHAKE_FAIL = 34001;
    int CODE_RTMP_ERROR_UT_STREAM_FAIL = 34002;
    int CODE_RTMP_ERROR_UT_SOCKET_INVALID = 34003;
    int CODE_RTMP_ERROR_UT_SEND_PACKET_FAIL = 34004;
    int CODE_RTMP_ERROR_UT_CONNECT_TIMEOUT = 34005;

    /**
     * 推流事件
     * @param code see {@link YKPublishEngineListener }
     * @param extra 会话信息回调
     */
    void onLiveEvent(int code, String msg, Map<String, Object> extra);
}

/*
 * Collects tuning defaults for RTP upload, with one set for ordinary live pushing and an
 * INTERACTIVE_ set for interactive sessions. Every field is public static and not final, so any
 * code can overwrite a value at runtime, and later readers see the change.
 */
package com.garbeto.rtc.uploader;

public class LiveRtpConstant {
    public static boolean UPLOAD_IS_SEND_NET_BYTE_ORDER = false;	//发送时字段是否需要按照网络字节序
    /**
     * 30*1000 gives 30000 ms, which is 30 seconds. The UDP connect timeout below is 10 seconds.
     */
    public static int UPLOAD_RECONNECT_TIMEOUT_MS = 30*1000; //连接过程异常超时时间
    public static int UPLOAD_CONNECT_TIMEOUT_MS = 10*1000; //UDP Socket Connect的超时时间
    public static int UPLOAD_MTU_SIZE = 1200;	//RTP包发送的MTU
    /**
     * A video group of 16 source packets plus 8 redundant packets makes 24, so one third of each
     * group is redundancy. Audio's 8 plus 4 keeps the same ratio.
     */
    public static int UPLOAD_VIDEO_RSFEC_ORIGIN_COUNT = 16; //RS FEC原始包数
    public static int UPLOAD_VIDEO_RSFEC_REDUNDANCY_COUNT = 8; //RS FEC冗余包数
    public static int UPLOAD_AUDIO_RSFEC_ORIGIN_COUNT = 8;  //RS FEC原始包数
    public static int UPLOAD_AUDIO_RSFEC_REDUNDANCY_COUNT = 4;  //RS FEC冗余包数

    public static boolean UPLOAD_RSFEC_ENABLE = true;	//FEC使能
    public static int UPLOAD_FEC_RTP_COUNT = 4;
    public static int UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;
    public static int UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int UPLOAD_MAX_PACKET_AGE = 450;
    public static boolean UPLOAD_USE_HTTPS = false;//是否采用HTTPS
    /**
     * The ordinary live range of 400 to 1300 kbps and 3 to 20 fps is wider than the interactive
     * range of 300 to 1000 kbps and 2 to 18 fps.
     */
    public static int UPLOAD_KBPS_MAX = 1300;
    public static int UPLOAD_KBPS_MIN = 400;
    public static int UPLOAD_FPS_MAX = 20;
    public static int UPLOAD_FPS_MIN = 3;
    public static int UPLOAD_KEYFRAME_REDUNDANCY = 1; //关键帧冗余
    public static boolean UPLOAD_ENGINESDK_DROPVIDEO = false; //SDK是否进行丢帧

    public static int INTERACTIVE_UPLOAD_FEC_RTP_COUNT = 4;
    public static int INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;
    public static int INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int INTERACTIVE_UPLOAD_MAX_PACKET_AGE = 450;
    public static int INTERACTIVE_UPLOAD_KBPS_MAX = 1000;
    public static int INTERACTIVE_UPLOAD_KBPS_MIN = 300;
    public static int INTERACTIVE_UPLOAD_FPS_MAX = 18;
    public static int INTERACTIVE_UPLOAD_FPS_MIN = 2;
    public static int INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = 0; //关键帧冗余
    public static boolean INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = false; //SDK是否进行丢帧
    public static int INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = 30*1000; //连接过程异常超时时间
    public static int INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = 10*1000; //UDP Socket Connect的超时时间
    public static int ENCODER_PARAM_GOP = 1;	// 关键帧间隔.
    public static boolean USER_PARAM_ENABLE = true;
}

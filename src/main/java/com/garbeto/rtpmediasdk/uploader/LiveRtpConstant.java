/*
 * Holds two sets of upload network tuning values, a general set and a set for light-interaction
 * show streaming, plus a switch between https and http. Every field is public static and not
 * final, so an assignment anywhere changes the value for the whole process. Pairs of values have
 * the same shape as the argument pairs of RtpUpload's FEC, NACK and timeout setters.
 */
package com.garbeto.rtpmediasdk.uploader;

public class LiveRtpConstant {

    // LiveRTP流网络参数 通用参数
    public static int UPLOAD_MTU_SIZE = 1200;
    /**
     * The FEC packet count and interleave value form one pair, in the same order as the arguments
     * of RTP_SetFecParams.
     */
    public static int UPLOAD_FEC_RTP_COUNT = 4;
    public static int UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;
    /**
     * The NACK list size and maximum packet age form one pair, in the same order as the arguments
     * of RTP_SetNackParams.
     */
    public static int UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int UPLOAD_MAX_PACKET_AGE = 450;
    /**
     * Written as seconds times 1000, so the values are 10000 ms to connect and 30000 ms to
     * reconnect.
     */
    public static int UPLOAD_CONNECT_TIMEOUT_MS = 10 * 1000;
    public static int UPLOAD_RECONNECT_TIMEOUT_MS = 30 * 1000;
    public static boolean UPLOAD_ENGINESDK_DROPVIDEO = false;
    public static int UPLOAD_KEYFRAME_REDUNDANCY = 1;
    /**
     * The bitrate bounds are in kbps, so the general range is 400 to 1300.
     */
    public static int UPLOAD_KBPS_MAX = 1300;
    public static int UPLOAD_KBPS_MIN = 400;
    /**
     * The frame rate bounds for the general set: 3 to 20 fps.
     */
    public static int UPLOAD_FPS_MAX = 20;
    public static int UPLOAD_FPS_MIN = 3;

    // LiveRTP流网络参数  秀场轻互动推流参数
    public static int INTERACTIVE_UPLOAD_FEC_RTP_COUNT = 4;
    public static int INTERACTIVE_UPLOAD_FEC_INTERLEAVE_PACKAGE_VAL = 2;
    public static int INTERACTIVE_UPLOAD_MAX_NACKLST_SIZE = 250;
    public static int INTERACTIVE_UPLOAD_MAX_PACKET_AGE = 450;
    public static int INTERACTIVE_UPLOAD_CONNECT_TIMEOUT_MS = 10 * 1000;
    public static int INTERACTIVE_UPLOAD_RECONNECT_TIMEOUT_MS = 30 * 1000;
    public static boolean INTERACTIVE_UPLOAD_ENGINESDK_DROPVIDEO = false;
    //秀场关键帧冗余
    public static int INTERACTIVE_UPLOAD_KEYFRAME_REDUNDANCY = 0;
    public static int INTERACTIVE_UPLOAD_KBPS_MAX = 1000;
    public static int INTERACTIVE_UPLOAD_KBPS_MIN = 300;
    public static int INTERACTIVE_UPLOAD_FPS_MAX = 18;
    public static int INTERACTIVE_UPLOAD_FPS_MIN = 2;
    
    // 控制是否使用https
    /**
     * true --- 使用https；<br>
     * false --- 不使用https，则使用http访问；
     */
    public static boolean UPLOAD_USE_HTTPS = false;
}

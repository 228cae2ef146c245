/*
 * Numeric command codes for upload-protocol messages, grouped in blocks by hundreds; each name
 * carries a prefix such as U2US, and a request and its response usually take consecutive values,
 * e.g. CMD_U2US_REQ_ADDR 150 and CMD_US2U_RSP_ADDR 151.
 */
package com.youku.laifeng.liveflv.entity;

public class LfUploadCmd {
    public static final int CMD_US2U_RSP_ADDR = 151;
    public static final int CMD_U2US_REQ_ADDR = 150;
    public static final int CMD_F2P_KEEPALIVE = 50;
    public static final int CMD_R2P_KEEPALIVE = 100;
    /**
     * Within this block 300 is the request, 301 its response and 302 a keepalive; the 350 block
     * runs REQ_STATE 350, RSP_STATE 351, STREAMING 352, CMD 353.
     */
    public static final int CMD_US2R_REQ_UP = 300;
    public static final int CMD_R2US_KEEPALIVE = 302;
    public static final int CMD_R2US_RSP_UP = 301;
    public static final int CMD_U2R_CMD = 353;
    public static final int CMD_U2R_REQ_STATE = 350;
    public static final int CMD_U2R_STREAMING = 352;
    public static final int CMD_U2R_RSP_STATE = 351;
    public static final int CMD_F2F_REQ_STREAM = 1;
    public static final int CMD_F2F_RSP_STREAM = 2;

    /**
     * Streaming header, streaming data and keepalive follow the stream request/response pair as 3,
     * 4 and 5.
     */
    public static final int CMD_F2F_STREAMING_HEADER = 3;
    public static final int CMD_F2F_STREAMING = 4;
    public static final int CMD_F2F_KEEPALIVE = 5;

    /**
     * Declared order differs from value order: START_STREAM is 52 and CLOSE_STREAM 53.
     */
    public static final int CMD_P2F_INF_STREAM = 51;
    public static final int CMD_P2F_CLOSE_STREAM = 53;
    public static final int CMD_P2F_START_STREAM = 52;


    /**
     * Codes 200 to 207 pair up: each even value is a request or keepalive and the next odd value
     * is its response, though they are declared out of order.
     */
    public static final int CMD_F2T_REGISTER_REQ = 200;
    public static final int CMD_F2T_ADDR_REQ = 202;
    public static final int CMD_F2T_UPDATE_STREAM_REQ = 204;
    public static final int CMD_F2T_ADDR_RSP = 203;
    public static final int CMD_F2T_UPDATE_RESULT_RSP = 205;
    public static final int CMD_F2T_REGISTER_RSP = 201;
    public static final int CMD_F2T_KEEP_ALIVE_RSP = 207;
    public static final int CMD_F2T_KEEP_ALIVE = 206;
}

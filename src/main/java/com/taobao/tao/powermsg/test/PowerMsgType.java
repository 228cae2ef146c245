/*
 * Message type codes 10001 to 10007, used by the dispatcher and the mock pusher, plus the
 * like-count map key.
 */
package com.taobao.tao.powermsg.test;

public class PowerMsgType {

    public static final String KEY_FAVOR = "dig";

    public static final int systemMsg = 10001;//系统消息
    public static final int studioMsg = 10002;//直播消息
    public static final int shareMsg = 10003;//分享消息
    public static final int bizMsg = 10004;//业务消息
    public static final int joinMsg = 10005;//入场消息
    public static final int statistics = 10006;//数据统计
    public static final int mergeMsg = 10007;//合并消息

}

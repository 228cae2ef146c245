package com.youku.laifeng.lib.weex.constant;

/**
 * weex协议
 */

public class WeexProtocol {
    /**
     * The replay and short video prefixes end with a slash; the room and personal page schemes do
     * not.
     */
    public static String WEEX_PROTOCOL_JUMPTOROOM_OUTER = "weex://room"; //进房间
    public static String WEEX_PROTOCOL_JUMPTOREPLAY_OUTER = "weex://replay/"; //进回播
    public static String WEEX_PROTOCOL_SOMEONEPAGE_OUTER = "weex://someonepage"; //进个人专页
    public static String GARBETO_SHORTVIDEO = "weex://shortvideo/"; //进短视频播放页面
}

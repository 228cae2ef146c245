/*
 * Holds the anti-spam codes as constants, one int and one string.
 */
package com.youku.laifeng.baseutil.widget.input;

/**
 * @Desc 反垃圾相关常量
 */
public class AntiRubbishConstant {

    public final static int CODE_FOR_LIVE_ROOM_CHAT = -24;
    /**
     * 动态评论反垃圾需要验证码code
     */
    public final static String CODE_FOR_DYNAMIC_COMMENT = "CAPTCHA_NEED_TYPEIN";

}

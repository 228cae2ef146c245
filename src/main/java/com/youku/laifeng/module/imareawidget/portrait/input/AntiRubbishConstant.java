/*
 * Two constant codes: the int is named for live-room chat and the string for dynamic comments.
 */
package com.youku.laifeng.module.imareawidget.portrait.input;

public class AntiRubbishConstant {
    public static final int CODE_FOR_LIVE_ROOM_CHAT = -24;
    public static final String CODE_FOR_DYNAMIC_COMMENT = "CAPTCHA_NEED_TYPEIN";
}

/*
 * Defines the string codes of the top-level message types and of finer subtypes. Each enum
 * constant pairs a wire code with a Chinese description. distinguishIMMsg checks whether a type
 * string is one of the top-level codes, looking only at MsgType, so a subtype code such as
 * "SL_TxtMsg" returns false.
 */
package com.youku.laifeng.im.lib.helper;

import android.text.TextUtils;

public class LFMsgType {
    public static boolean distinguishIMMsg(String type) {

        // Null or empty input returns false without scanning.
        if(!TextUtils.isEmpty(type)) {

            MsgType[] msgTypes = MsgType.values();

            for (MsgType msgType :
                    msgTypes) {

                // The comparison is exact and case-sensitive: "LF_TxtMsg" returns true,
                // "lf_txtmsg" returns false. The loop stops at the first match.
                if (msgType.getCode().equals(type)) {
                    return true;
                }

            }

        }

        return false;

    }

    public static enum MsgType {
        LF_TXT_MSG("LF_TxtMsg", "来疯文字消息"),
        LF_PIC_MSG("LF_PicMsg", "来疯图片消息"),
        LF_VOICE_MSG("LF_VoiceMsg", "来疯语音片段消息"),
        LF_GIFT_MSG("LF_GiftMsg", "来疯礼物消息"),
        LF_SYS_TXT_MSG("LF_SYS_TxtMsg", "来疯系统notify文字消息"),
        LF_SYS_DATA_MSG("LF_SYS_DataMsg", "来疯系统notify数据消息");


        private String code;
        private String msg;

        private MsgType(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.msg;
        }
    }

    /**
     * Subtype codes use the same getCode/getMessage layout as MsgType but are a separate enum, so
     * a code from this list never satisfies distinguishIMMsg.
     */
    public static enum MsgSubType {
        YL_TXT_MSG("YL_TxtMsg", "月老文字消息"),

        DS_TXT_MSG("DS_TxtMsg", "搭讪文字消息"),
        DS_PIC_MSG("DS_PicMsg", "搭讪图片消息"),
        DS_GIFT_MSG("DS_GiftMsg", "搭讪礼物消息"),

        SL_TXT_MSG("SL_TxtMsg", "私聊文字消息"),
        SL_PIC_MSG("SL_PicMsg", "私聊图片消息"),
        SL_VOICE_MSG("SL_VoiceMsg", "私聊语音片段消息"),
        SL_P_SendGiftMsg("SL_P_SendGiftMsg", "私聊礼物消息"),

        NOTIFY_TXT_MSG("Notify_TxtMsg", "系统notify纯文字消息"),
        NOTIFY_RICH_TXT_MSG("Notify_RichTxtMsg", "系统notify富文本消息"),
        NOTIFY_EXP_MSG("Notify_ExpMsg", "系统notify 服务端异常情况通知端侧"),
        NOTIFY_DATA_MSG("Notify_DataMsg", "系统notify 数据变化通知消息");


        private String code;
        private String msg;

        private MsgSubType(String code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getCode() {
            return this.code;
        }

        public String getMessage() {
            return this.msg;
        }
    }
}

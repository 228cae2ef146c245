/*
 * Builds the short preview text for a message. Gift, picture and voice types map to fixed
 * bracketed labels, and any other type, null included, returns the content unchanged.
 */
package com.youku.laifeng.im.lib.helper;

public class MessageMemoCreator {
    public static String getMessageMemo(String type,String content){
        if(LFMsgType.MsgType.LF_GIFT_MSG.getCode().equals(type)){
            return "[礼物]";
        }

        if(LFMsgType.MsgType.LF_PIC_MSG.getCode().equals(type)){
            return "[图片]";
        }
        if(LFMsgType.MsgType.LF_VOICE_MSG.getCode().equals(type)){
            return "[语音]";
        }

        return content;
    }
}

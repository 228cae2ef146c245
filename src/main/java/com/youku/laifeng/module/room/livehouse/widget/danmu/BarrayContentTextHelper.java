package com.youku.laifeng.module.room.livehouse.widget.danmu;

import com.youku.laifeng.baselib.support.model.chatdata.ChatMessage;

/**
 * Splits a chat message into the two parts that DanmuController draws: the sender's name and the
 * text.
 */
public class BarrayContentTextHelper {

    public static String[] getBarrayContentSplitArray(String src) {
        ChatMessage chatMsg = new ChatMessage(src);
        return new String[]{chatMsg.getBodyValueByKey("n") + ":", chatMsg.getMessageDetail()};
    }
}

package com.youku.yktalk.sdk.base.util;

import android.text.TextUtils;

import com.youku.yktalk.sdk.base.api.mtop.model.ChatTarget;
import com.youku.yktalk.sdk.base.api.mtop.model.Target;

/**
 * Chat and message ids of the IM SDK. A chat id joins the chat type and both sides (ytid and account type) with "_";
 * a message id joins the chat type, both sides and the message sequence number the same way.
 */
public class IdUtil {
    private static final String SEPARATOR = "_";

    public static String buildChatId(int chatType, String senderYtid, int senderType, String receiverYtid,
                                     int receiverType) {
        if (TextUtils.isEmpty(senderYtid) || TextUtils.isEmpty(receiverYtid)) {
            return null;
        }
        return chatType + SEPARATOR + senderYtid + SEPARATOR + senderType + SEPARATOR + receiverYtid + SEPARATOR
                + receiverType;
    }

    public static String buildMessageId(String chatType, String senderId, String senderType, String receiverId,
                                        String seqId) {
        return chatType + SEPARATOR + senderId + SEPARATOR + senderType + SEPARATOR + receiverId + SEPARATOR + seqId;
    }

    /**
     * The chat type and both sides of a chat id, or null when it is not one.
     */
    public static ChatTarget parseChatTarget(String chatId) {
        if (TextUtils.isEmpty(chatId)) {
            return null;
        }
        String[] parts = chatId.split(SEPARATOR);
        if (parts.length != 5) {
            return null;
        }
        ChatTarget chatTarget = new ChatTarget();
        chatTarget.setChatType(parts[0]);
        chatTarget.setSender(target(parts[1], parts[2]));
        chatTarget.setReceiver(target(parts[3], parts[4]));
        return chatTarget;
    }

    private static Target target(String ytid, String type) {
        Target target = new Target();
        target.setYtid(ytid);
        target.setType(type);
        return target;
    }
}

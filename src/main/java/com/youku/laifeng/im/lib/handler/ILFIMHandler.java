/*
 * Declares the operations an IM backend offers the client: setting up and ending the connection,
 * and sending text, picture, voice and read-receipt messages. It also covers changing stored
 * message status, counting unread messages, deleting messages and pinning conversations. Results
 * come back through LFIMClient callback types rather than return values; isConnect is the only
 * method that answers directly. Each send method passes an LFIMUserInfo, plus push content and
 * push data strings, alongside the payload.
 */
package com.youku.laifeng.im.lib.handler;

import com.youku.laifeng.im.lib.LFIMClient;
import com.youku.laifeng.im.lib.bean.LFIMUserInfo;
import com.youku.laifeng.im.lib.helper.LFIMConversationType;

public interface ILFIMHandler {

    // 初始化 LFIM Configure
    void initGlobalConfigure();

    void connect(String token);
    // 退出连接
    void logout();

    /**
     * Stored messages are addressed by int id here, while sending addresses a conversation by
     * string id.
     */
    void setMessageReceivedStatus(int messageId, int receivedStatus, LFIMClient.LFIMResultCallback callback);

    void setMessageSentStatus(int messageId, int sentStatus, LFIMClient.LFIMResultCallback callback);

    //发送text消息
    void sendMessage(String targetId, LFIMUserInfo userInfo, String content, String pushContent, String pushData, String extra, LFIMClient.LFIMResultCallback callback);
    //发送图片消息
    void sendPicMessage(String sendId, LFIMUserInfo userInfo, String localPath, String imageUrl, String pushContent, String pushData, LFIMClient.LFIMResultCallback callback);
    //发送语音消息
    void sendVoiceMessage(String targetId, LFIMUserInfo userInfo, String localPath, String VoiceUrl, String pushContent, String pushData, long duration, LFIMClient.LFIMResultCallback callback);
    //发送已读消息
    void sendReadReceiptMessage(LFIMConversationType conversationType, String sendId, long lastMessageSendTime, LFIMClient.LFIMResultCallback callback);

    //取全局未读消息数
    void getTotalUnreadCount(LFIMClient.LFIMOperateCallback<Integer> callback);

    //清除某个会话阅读状态信息
    void clearMessagesUnreadStatus(LFIMConversationType conversationType, String sendId, long lastMessageSendTime, LFIMClient.LFIMOperateCallback<Boolean> operateCallback);

    /**
     * Takes an array so that several stored messages can be removed in one call.
     */
    void deleteMessages(int[] messageIds, LFIMClient.LFIMResultCallback callback);

    void deletePrivateChatAllMessages(String sendId, LFIMClient.LFIMResultCallback callback);

    void setConversationToTop(LFIMConversationType conversationType, String targetId, boolean isTop, LFIMClient.LFIMResultCallback callback);

    boolean isConnect();

}

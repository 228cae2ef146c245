/*
 * Static helpers for the chat screens: building and parsing chat ids for one-to-one chats with the
 * logged-in user, building local message ids, creating an empty ChatEntity for a new conversation,
 * and null-tolerant comparisons, list checks and integer parsing. Ids come from IdUtil, and the
 * current user's ytid is read from LoginController at call time, so createChatId and
 * createChatEntity depend on who is logged in. createChatEntity builds on createChatId. Each
 * method can be diverted through $ipChange before its own body runs.
 */
package com.youku.laifeng.messagesupport.imsdk.util;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.youku.laifeng.module.login.controller.LoginController;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatEntity;
import com.youku.yktalk.sdk.base.api.mtop.model.ChatTarget;
import com.youku.yktalk.sdk.base.api.mtop.model.MessageEntity;
import com.youku.yktalk.sdk.base.util.IdUtil;

import java.util.List;

/**
 * chat 工具类
 */
public class LFChatUtil {
    private static transient IpChange $ipChange;

    /**
     * 标识消息是否是当前会话
     */
    public static boolean isCurrentSession(String chatId, MessageEntity message) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25307")) {
            return (Boolean) change.ipc$dispatch("25307", new Object[]{chatId, message});
        }
        // An empty session id never matches, and neither does a message with a null or empty chat
        // id.
        if (TextUtils.isEmpty(chatId)){
            return false;
        }
        if (message == null || TextUtils.isEmpty(message.getChatId())) {
            return false;
        }
        return chatId.equals(message.getChatId());
    }


    /**
     * 生成与目标用户的 chatId
     */
    public static String createChatId(String cid){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25311")) {
            return (String) change.ipc$dispatch("25311", new Object[]{cid});
        }
        // The logged-in user's ytid goes first and the target cid second, with a fixed 1 for the
        // other three arguments. A different logged-in user therefore gets a different id for the
        // same cid.
        return IdUtil.buildChatId(1, LoginController.getInstance().getYtid(), 1, cid, 1);
    }

    /**
     * 创建本地单聊消息ID
     * @param chatIdType
     * @param senderId
     * @param receiverId
     * @param messageSeqId
     */
    public static String buildSingleLocalMessageId(int chatIdType, String senderId,
                                                   String receiverId, int messageSeqId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25313")) {
            return (String) change.ipc$dispatch("25313", new Object[]{chatIdType, senderId, receiverId, messageSeqId});
        }
        // The ints become strings by concatenation: chatIdType 1 and messageSeqId 42 are passed as
        // "1" and "42". The third argument is always the literal "1".
        return IdUtil.buildMessageId(""+chatIdType, senderId, "1",
                receiverId, ""+messageSeqId);
    }

    /**
     *  根据目标 ytid 生成一个新的chatEntity
     */
    public static ChatEntity createChatEntity(String adminYtid){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25317")) {
            return (ChatEntity) change.ipc$dispatch("25317", new Object[]{adminYtid});
        }
        String chatId = createChatId(adminYtid);
        // Null is returned when createChatId gives back null or empty, so callers must check the
        // result.
        if(TextUtils.isEmpty(chatId)){
            return null;
        }
        ChatEntity chatEntity = new ChatEntity();
        chatEntity.setChatId(chatId);
        MessageEntity lastMessage = new MessageEntity();
        // The placeholder last message has chat sequence -1 and no other field set here. The new
        // conversation therefore starts with no known sequence, chat type 1 and zero unread.
        lastMessage.setChatSeqId(-1L);
        chatEntity.setLastMsg(lastMessage);
        chatEntity.setChatType(1);
        chatEntity.setUnreadNum(0);
        return chatEntity;
    }

    /**
     * 解析 chatId 获取目标接收者ytid
     */
    public static String parseTargetYtidByChatId(String chatId){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25318")) {
            return (String) change.ipc$dispatch("25318", new Object[]{chatId});
        }
        ChatTarget chatTarget = IdUtil.parseChatTarget(chatId);
        // An unparseable id and a missing receiver both yield "" rather than null, so callers can
        // test the result with TextUtils.isEmpty.
        if(chatTarget == null){
            return "";
        }
        return chatTarget.getReceiver() != null ? chatTarget.getReceiver().getYtid() : "";
    }

    /**
     * 是否是自己发的消息
     */
    public static boolean isMySelf(String senderId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25320")) {
            return (Boolean) change.ipc$dispatch("25320", new Object[]{senderId});
        }
        // A null or empty sender is never treated as the current user, whatever getYtid would
        // return.
        if(TextUtils.isEmpty(senderId)){
            return false;
        }
        return senderId.equals(LoginController.getInstance().getYtid());
    }

    /**
     * 两个chatId是否相同
     * @param chatId1
     * @param chatId2
     */
    public static boolean isSameChatId(String chatId1, String chatId2){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25325")) {
            return (Boolean) change.ipc$dispatch("25325", new Object[]{chatId1, chatId2});
        }
        // Two null or empty ids count as different here, unlike a plain equals check.
        if(TextUtils.isEmpty(chatId1) || TextUtils.isEmpty(chatId2)){
            return false;
        }
        return chatId1.equals(chatId2);
    }


    /**
     * 检查集合是否是空的
     * @param list
     */
    public static boolean isCollectEmpty(List list){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25327")) {
            return (Boolean) change.ipc$dispatch("25327", new Object[]{list});
        }
        return list == null || list.isEmpty();
    }

    /**
     * list.size 安全获取
     * @param list
     */
    public static int getListSize(List list){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25328")) {
            return (Integer) change.ipc$dispatch("25328", new Object[]{list});
        }
        if(list == null){
            return 0;
        }
        return list.size();
    }

    /**
     * string to int 安全转换
     * @param val
     */
    public static int parseInt(String val){
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "25329")) {
            return (Integer) change.ipc$dispatch("25329", new Object[]{val});
        }
        // Any failure, such as null, "12a" or a value above Integer.MAX_VALUE, prints the stack
        // trace and yields 0. As a result, "0" and "abc" both return 0 and can't be told apart.
        int output = 0;
        try{
            output = Integer.parseInt(val);
        }catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }

}

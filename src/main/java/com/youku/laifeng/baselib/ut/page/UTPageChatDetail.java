/*
 * Builds tracking entities for the private chat screen, which reports itself as an activity page.
 * Each builder takes only the chat partner's uid and puts it under the key uid in a fresh HashMap.
 * It then passes that map to UTEntity with the message segment and a fixed action, so callers
 * cannot add other attributes.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 私信聊天界面
 *
 */
public class UTPageChatDetail extends UTPage {

    public static UTPageChatDetail getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_tnavigate_chat";
    }

    @Override
    public String getSpmB() {
        return "19729774";
    }

    @Override
    public boolean isActivity() {
        return true;
    }


    /**
     * 聊天详情页发送消息
     *
     * @param eventId 事件id
     * @param uid     聊天对象uid
     * @return 单个数据实体类
     */
    public UTEntity getChatDetailSendEntity(int eventId, String uid) {
        // A new map per call keeps entities from sharing attributes; a null uid is stored as a
        // null value, which HashMap permits.
        Map<String, String> attr = new HashMap<>();
        attr.put("uid", uid);
        return new UTEntity(this, eventId, "message", "chatsend", "message_chatsend", attr);
    }

    /**
     * 聊天详情页点击表情
     *
     * @param eventId 事件id
     * @param uid     聊天对象uid
     * @return 单个数据实体类
     */
    public UTEntity getChatDetailExpressionEntity(int eventId, String uid) {
        Map<String, String> attr = new HashMap<>();
        attr.put("uid", uid);
        return new UTEntity(this, eventId, "message", "chatexpression", "message_chatexpression", attr);
    }

    /**
     * 聊天详情页点击头像
     *
     * @param eventId 事件id
     * @param uid     聊天对象uid
     * @return 单个数据实体类
     */
    public UTEntity getChatDetailAvatarClickEntity(int eventId, String uid) {
        Map<String, String> attr = new HashMap<>();
        attr.put("uid", uid);
        return new UTEntity(this, eventId, "message", "headportrait", "message_headportrait", attr);
    }

    /**
     * The holder class creates the shared instance when it is first initialized, and getInstance
     * is what triggers that.
     */
    private static class UTPageInstance {
        private final static UTPageChatDetail instance = new UTPageChatDetail();
    }
}

/*
 * Builds tracking entities for the message list page. It covers item clicks, ignoring unread
 * messages, and the two buttons of the message-permission prompt. One instance is shared through a
 * holder class. Item clicks turn the message type into a numeric spmC and an spm-name property,
 * and the other methods send empty property maps.
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息列表页
 *
 */
public class UTPageMessage extends UTPage{

    private static class UTPageInstance{
        private static final UTPageMessage instance = new UTPageMessage();
    }

    public static UTPageMessage getInstance(){
        return UTPageInstance.instance;
    }

    @Override
    public String getSpmB() {
        return "chatlist";
    }

    @Override
    public String getPageName() {
        return "page_garbeto_chatlist";
    }

    @Override
    public boolean isActivity() {
        return false;
    }

    /**
     * 消息列表点击
     * @param hasNew 是否有未读消息，仅聊天消息上报
     * @param id 上报的 uid
     * @param type 消息类型
     */
    public UTEntity getMessageListItemEntity(int logId, boolean hasNew, String id, int type) {
        // The uid is stored even when id is null, because a HashMap accepts null values.
        Map<String,String> properties = new HashMap<>();
        properties.put("uid", id);
        String spmName;
        String spmC;
        // Any type not listed here falls to "other" with spmC "4". For example, type 9 gives arg
        // "message_3" and spm-name "followmessage", while type 7 gives "message_4" and "other".
        if (type == 3) {// 系统公告
            spmName = "systemmessage";
            spmC = "0";
        } else if (type == 5) {//播客快讯
            spmName = "podcastnews";
            spmC = "1";
        } else if (type == 12) {//聊天
            spmName = "chatmessage";
            spmC = "2";
            // unreadMessage is added only for chat messages (type 12), so hasNew has no effect for
            // any other type.
            properties.put("unreadMessage",hasNew ? "true":"false");
        } else if (type == 9) {//新增粉丝
            spmName = "followmessage";
            spmC = "3";
        } else {
            spmName = "other";
            spmC = "4";
        }
        properties.put("spm-name",spmName);
        return new UTEntity(this,logId,"message",spmC,"message_"+spmC,properties);
    }

    /**
     * 消息列表忽略未读
     */
    public UTEntity getMessageListIngoreUnreadEntity(int logId) {
        HashMap<String,String> properties = new HashMap<>();
        return new UTEntity(this,logId,"message","unread","message_unread",properties);
    }
    /**
     * 消息-从权限提示跳设置
     */
    public UTEntity getMessageToOpenEntity(int logId) {
        HashMap<String,String> properties = new HashMap<>();
        // The arg is built from getPageName(), e.g. "page_garbeto_chatlist_mespermission_toopen".
        return new UTEntity(this,logId,"mespermission","toopen",getPageName()+"_mespermission_toopen",properties);
    }
    /**
     * 消息-从权限提示关闭
     */
    public UTEntity getMessageTopCloseEntity(int logId) {
        // This method shares spmC "mespermission" with getMessageToOpenEntity, and spmD "close"
        // yields the arg "page_garbeto_chatlist_mespermission_close".
        HashMap<String,String> properties = new HashMap<>();
        return new UTEntity(this,logId,"mespermission","close",getPageName()+"_mespermission_close",properties);
    }
}

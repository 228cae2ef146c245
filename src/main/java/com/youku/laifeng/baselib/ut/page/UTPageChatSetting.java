package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;

/**
 * 私信聊天界面设置
 *
 */
public class UTPageChatSetting extends UTPage {

    /**
     * The public constructor lets callers create instances apart from the one returned by
     * getInstance().
     */
    public UTPageChatSetting() {

    }

    public static UTPageChatSetting getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public String getPageName() {
        return "page_garbeto_privatechatset";
    }

    @Override
    public String getSpmB() {
        return "privatechatset";
    }

    /**
     * One spm C is shared by both the follow and the unfollow entries.
     */
    private final String SPM_C = "button";

    @Override
    public boolean isActivity() {
        return true;
    }


    /**
     * 私信聊天界面设置关注
     *
     * @param eventId 事件id
     * @param attr    关键字数据参数
     * @return 单个数据实体类
     */
    public UTEntity getChatSettingFollowEntity(int eventId, HashMap<String, String> attr) {
        // The event name derives from getPageName(), so this yields
        // "page_garbeto_privatechatset_follow". Changing the page name renames these events too.
        return new UTEntity(this, eventId, SPM_C, "follow", getPageName() + "_follow", attr);
    }

    /**
     * 私信聊天界面设置取消关注
     *
     * @param eventId 事件id
     * @param attr    关键字数据参数
     * @return 单个数据实体类
     */
    public UTEntity getChatSettingUnFollowEntity(int eventId, HashMap<String, String> attr) {
        return new UTEntity(this, eventId, SPM_C, "unfollow", getPageName() + "_unfollow", attr);
    }

    private static class UTPageInstance {
        private final static UTPageChatSetting instance = new UTPageChatSetting();
    }
}

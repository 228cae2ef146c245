/*
 * Supplies a fixed page name and spm B for a personal center page and builds two click entities
 * that both log a user ID and a room ID under the C part "message".
 */
package com.youku.laifeng.baselib.ut.page;

import com.youku.laifeng.lib.diff.service.ut.UTEntity;
import com.youku.laifeng.lib.diff.service.ut.UTPage;

import java.util.HashMap;
import java.util.Map;

/**
 * 个人中心
 *
 */

public class UTPagePersonal extends UTPage {
    private static class UTPageInstance {
        private static final UTPagePersonal instance = new UTPagePersonal();
    }

    public static UTPagePersonal getInstance() {
        return UTPageInstance.instance;
    }

    @Override
    public boolean isActivity() {
        return true;
    }

    @Override
    public String getPageName() {
        return "page_laifengpersonal_user";
    }

    @Override
    public String getSpmB() {
        return "19729655";
    }

    /**
     * 个人中心 进入直播间按钮
     *
     * @param eventId   UTEntity事件ID
     * @param id        用户ID
     * @param roomId    直播间ID
     * @return
     */
    public UTEntity getPersonalEnterLiveRoomClickTextEntity(int eventId, String id, String roomId) {
        // A fresh map is built on each call, and "uid" and "roomid" take the arguments as given,
        // null included, since HashMap accepts null values.
        Map<String, String> args = new HashMap<String, String>();
        args.put("uid", id);
        args.put("roomid", roomId);
        // The event name is just the C and D parts joined with "_", without the page name in
        // front.
        return new UTEntity(this, eventId, "message", "personalive", "message_personalive", args);
    }

    /**
     * 个人中心 进入直播间头像
     *
     * @param eventId   UTEntity事件ID
     * @param id        用户ID
     * @param roomId    直播间ID
     * @return
     */
    public UTEntity getPersonalEnterLiveRoomAvatarEntity(int eventId, String id, String roomId) {
        Map<String, String> args = new HashMap<String, String>();
        args.put("uid", id);
        args.put("roomid", roomId);
        return new UTEntity(this, eventId, "message", "personapage", "message_personapage", args);
    }
}

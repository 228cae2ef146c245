package com.youku.crazytogether.lobby.components.attention.rcm.model;

import com.youku.laifeng.baselib.commonwidget.follow.FollowCallback;
import com.youku.laifeng.baselib.commonwidget.follow.FollowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Follows a recommended anchor from the recommendation lists.
 */
public class AttentionRequest {

    /**
     * Sends the anchor's id ("id") and room id ("rid") to the follow address; the callback gets the
     * server's answer.
     */
    public void follow(String anchorId, String roomId, FollowCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("id", anchorId);
        params.put("rid", roomId);
        FollowManager.getInstance().follow(null, params, callback);
    }
}

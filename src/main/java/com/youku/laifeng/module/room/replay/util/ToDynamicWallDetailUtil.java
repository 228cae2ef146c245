/*
 * Turns a ReplayInfo into the FansWallGraphicObject that the dynamic-wall detail page uses,
 * copying ids, face URL, counts and roles.
 */
package com.youku.laifeng.module.room.replay.util;

import com.youku.laifeng.baselib.support.model.ReplayInfo;
import com.youku.laifeng.ugc.model.FansWallGraphicObject;

/**
 * 回放页面跳转到动态详情页面
 */
public class ToDynamicWallDetailUtil {
    public static final FansWallGraphicObject buildFansWallGraphicObject(ReplayInfo replayInfo) {
        FansWallGraphicObject wgo = null;
        // A null input gives null; non-null input needs its replay, anchor and user parts set,
        // since they are read without checks.
        if (replayInfo == null) {
            return null;
        }
        wgo = new FansWallGraphicObject();
        wgo.anchorId = String.valueOf(replayInfo.replay.aid);
        wgo.furl = replayInfo.anchor.faceUrl;
        wgo.setBid(replayInfo.replay.bid);
        wgo.setType(replayInfo.replay.type);
        wgo.uv = replayInfo.replay.uv;
        wgo.roomId = String.valueOf(replayInfo.replay.roomId);
        wgo.setFeedId(String.valueOf(replayInfo.replay.fid));
        wgo.role = replayInfo.user.roles;

        StringBuffer key = new StringBuffer();
        // The unique key joins bid and type with "*". For example, bid 7 and type 3 give "7*3".
        key.append(replayInfo.replay.bid).append("*").append(replayInfo.replay.type);
        wgo.setUniqueKey(key.toString());

        wgo.setDataSource(16);
        return wgo;
    }
}

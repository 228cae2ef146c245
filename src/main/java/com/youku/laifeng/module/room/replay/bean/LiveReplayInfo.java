/*
 * A Serializable bean for one replay feed item whose fields are all public. parseTo maps it onto a
 * new ReplayInfo with anchor, replay, user and room parts. The current user's id comes from the
 * stored login rather than from the item.
 */
package com.youku.laifeng.module.room.replay.bean;

import android.content.Context;

import com.youku.laifeng.baselib.support.db.userlogin.LoginDBInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.baselib.support.model.ReplayInfo;

import java.io.Serializable;

public class LiveReplayInfo implements Serializable {

    public String content;
    public int adcode;
    public String duration;
    public boolean isOnline;
    public long screenId;
    public long hotNum;
    public String roomName;
    public long roomId;
    public String roomHeadPic;
    public String distance;
    public long commentNum;
    public boolean isHideLocation;
    public long popularNum;
    public int userAge;
    public int userGender;
    public String pubUrl;
    public String pubName;
    public long pubYid;
    public long pubYtid;
    public int dataType;
    public long dataId;
    public int bizStatus;
    public long likeNum;
    public long feedId;
    public int relation;
    public long createTime;
    public String publishTime;
    public int realPerson;
    public String replayUrl; // 回放url
    public String playUrl;
    public boolean liked;
    public String[] pics;

    public String totalVv;
    public int uv;
    public boolean isShowing;

    /**
     * Returns null for null data. pubYid fills both anchor.id and replay.aid, roomId fills both
     * replay.roomId and room.id, and the long fields are narrowed with int casts on the way in.
     */
    public static ReplayInfo parseTo(LiveReplayInfo data, Context context) {

        if (data == null)
            return null;

        ReplayInfo info = new ReplayInfo();
        info.anchor = new ReplayInfo.AnchorEntity();
        info.anchor.id = (int) data.pubYid;
        info.anchor.faceUrl = data.pubUrl;
        info.anchor.nickName = data.pubName;
        info.replay = new ReplayInfo.ReplayEntity();
        info.replay.replayUrl = data.replayUrl;
        info.replay.startTime = data.createTime;
        info.replay.screenId = (int) data.screenId;
        info.replay.type = data.dataType;
        info.replay.bid = (int) data.dataId;
        info.replay.roomId = (int) data.roomId;
        info.replay.hotNum = (int) data.hotNum;
        info.replay.popularNum = (int) data.popularNum;
        info.replay.aid = (int) data.pubYid;

        info.user = new ReplayInfo.UserEntity();
        // The user id is the logged-in user's id read through LoginDBInfo, not a field of this
        // item.
        info.user.id = (int) LoginDBInfo.getInstance(context).getUserInfo().mUserID;
        // A relation of 1 gives attention true; any other value, such as 0 or 2, gives false.
        info.user.attention = data.relation == 1;
        info.room = new ReplayInfo.RoomEntity();
        info.room.id = (int) data.roomId;
        // The room type is always set to 0, whatever the item holds.
        info.room.type = 0;

        return info;
    }

}

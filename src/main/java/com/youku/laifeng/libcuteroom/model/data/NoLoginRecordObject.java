package com.youku.laifeng.libcuteroom.model.data;

import java.io.Serializable;

/**
 * A room visited without a login, as kept in the visit history.
 */
public class NoLoginRecordObject implements Serializable {
    private String id;
    private String faceUrl;
    private String nickName;
    private String level;
    private String theme;
    private String roomid;

    public String getId() {
        return id;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLevel() {
        return level;
    }

    public String getTheme() {
        return theme;
    }

    public String getRoomid() {
        return roomid;
    }
}

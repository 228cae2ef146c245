/*
 * Holds six text fields of a room visited without a login, each with a plain getter and setter
 * that make no checks. It is Serializable but declares no serialVersionUID, so the JVM derives one
 * from the class shape. Adding, removing or retyping a field therefore makes copies serialized
 * earlier fail to read back with an InvalidClassException.
 */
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

    public void setId(String id) {
        this.id = id;
    }

    public void setFaceUrl(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }
}

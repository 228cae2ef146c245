/*
 * Holds one praise notice for the message list: the user id and name are filled through the
 * setters after construction, and the message reports the PRAISE type with fixed display text.
 */
package com.youku.laifeng.livestudio.model.message;

/**
 * A user who 点亮了赞: the user's id and name, and the room.
 */
public class PraiseMessage extends BaseMessage {

    /**
     * All three fields start as empty strings, so the getters return "" rather than null until a
     * setter runs.
     */
    private String userId = "";
    private String userName = "";
    private String roomId = "";

    @Override
    public MessageType getType() {
        return MessageType.PRAISE;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getPraiseText() {
        return "点亮了赞";
    }
}

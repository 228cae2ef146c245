/*
 * Chat row for a follow event: getType reports ATTENTION, and getAttentionText returns a fixed
 * text. userId and userName have setters, but roomId has none, so it stays "".
 */
package com.youku.laifeng.livestudio.model.message;

/**
 * A user who 关注了主播: the user's id and name, and the room.
 */
public class AttentionMessage extends BaseMessage {

    private String userId = "";
    private String userName = "";
    private String roomId = "";

    @Override
    public MessageType getType() {
        return MessageType.ATTENTION;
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

    public String getAttentionText() {
        return "关注了主播";
    }
}

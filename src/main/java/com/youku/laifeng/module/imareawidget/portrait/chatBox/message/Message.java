/*
 * Abstract base for chat box messages, holding room type, room id and room anchor id, plus a
 * public isReplay flag that starts false.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public abstract class Message {
    private int mRoomType;
    private String mRoomId;
    private long mRoomAnchorId;
    public boolean isReplay = false;

    public int getRoomType() {
        return mRoomType;
    }

    public void setRoomType(int roomType) {
        mRoomType = roomType;
    }

    public void setRoomId(String roomId) {
        this.mRoomId = roomId;
    }

    public String getRoomId() {
        return mRoomId;
    }

    public long getRoomAnchorId() {
        return mRoomAnchorId;
    }

    public void setRoomAnchorId(long roomAnchorId) {
        mRoomAnchorId = roomAnchorId;
    }
    /**
     * Each subclass reports its own fixed MessageType.
     */
    public abstract MessageType getType();
}

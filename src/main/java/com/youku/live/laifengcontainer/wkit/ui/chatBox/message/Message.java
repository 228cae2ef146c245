/*
 * Abstract base for chat-box messages: it keeps the room id, anchor id and room type behind
 * getters and setters, and leaves getType for each subclass to name its MessageType. Every
 * accessor checks the static $ipChange hook first and forwards to ipc$dispatch when it is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public abstract class Message {
    public static transient volatile IpChange $ipChange;
    public boolean isReplay = false;
    private long mRoomAnchorId;
    /**
     * The room id is a String while anchor id and room type are long. NormalMessage keeps its own
     * mRoomId and overrides getRoomId, so setRoomId here does not change what a NormalMessage
     * reports.
     */
    private String mRoomId;
    private long mRoomType;

    /**
     * Each subclass shown returns one fixed constant from MessageType.
     */
    public abstract MessageType getType();

    public long getRoomType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mRoomType : ((Number) ipChange.ipc$dispatch("getRoomType.()J", new Object[]{this})).longValue();
    }

    public void setRoomType(long roomType) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRoomType = roomType;
        } else {
            ipChange.ipc$dispatch("setRoomType.(J)V", new Object[]{this, new Long(roomType)});
        }
    }

    public void setRoomId(String roomId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRoomId = roomId;
        } else {
            ipChange.ipc$dispatch("setRoomId.(Ljava/lang/String;)V", new Object[]{this, roomId});
        }
    }

    public String getRoomId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mRoomId : (String) ipChange.ipc$dispatch("getRoomId.()Ljava/lang/String;", new Object[]{this});
    }

    public long getRoomAnchorId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mRoomAnchorId : ((Number) ipChange.ipc$dispatch("getRoomAnchorId.()J", new Object[]{this})).longValue();
    }

    public void setRoomAnchorId(long roomAnchorId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mRoomAnchorId = roomAnchorId;
        } else {
            ipChange.ipc$dispatch("setRoomAnchorId.(J)V", new Object[]{this, new Long(roomAnchorId)});
        }
    }
}

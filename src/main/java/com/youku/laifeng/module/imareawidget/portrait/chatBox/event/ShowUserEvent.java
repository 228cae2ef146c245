/*
 * Plain event object with public, mutable fields; the constructor takes room id, actor id and room
 * type before the target user id.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.event;

public class ShowUserEvent {

    public long targetUserId;
    public int roomId;
    public long roomActorId;
    public int roomType;
    public String reportContent;


    public ShowUserEvent(int roomid, long roomActorId, int roomType, long targetUserId, String reportContent) {
        this.roomId = roomid;
        this.roomActorId = roomActorId;
        this.roomType = roomType;
        this.targetUserId = targetUserId;
        this.reportContent = reportContent;
    }
}

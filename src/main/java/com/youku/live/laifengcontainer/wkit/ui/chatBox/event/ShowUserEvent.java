/*
 * Carries the room and target-user ids plus a text as public mutable fields, filled once by the
 * constructor; nothing here reads or validates them.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.event;

import com.android.alibaba.ip.runtime.IpChange;

public class ShowUserEvent {
    public static transient volatile IpChange $ipChange;
    public long roomActorId;
    public long roomId;
    public long roomType;
    public String reportContent;
    public long targetUserId;

    /**
     * Argument order differs from field order, and four of the five are long, so swapped arguments
     * still compile.
     */
    public ShowUserEvent(long roomId, long roomActorId, long roomType, long targetUserId, String reportContent) {
        this.roomId = roomId;
        this.roomActorId = roomActorId;
        this.roomType = roomType;
        this.targetUserId = targetUserId;
        this.reportContent = reportContent;
    }
}

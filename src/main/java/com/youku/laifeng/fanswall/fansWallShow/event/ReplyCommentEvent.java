/*
 * Holds a target nickname and user id as public fields; the getters return them unchanged, and
 * callers may also write the fields directly.
 */
package com.youku.laifeng.fanswall.fansWallShow.event;

public class ReplyCommentEvent {

    public String toNickName;
    public String toUserId;
    public ReplyCommentEvent (String toNickName, String toUserId) {
        this.toNickName = toNickName;
        this.toUserId = toUserId;
    }
    public String getToUserId() {
        return toUserId;
    }

    public String getToNickName() {
        return toNickName;
    }

}

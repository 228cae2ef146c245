package com.youku.laifeng.messagesupport.rongcloud;

/**
 * One row of the im_extra table: the relation type the owning user (userId) has with another user (targetId).
 */
public class IMExtra {
    private String targetId;
    private int type;
    private String userId;

    public IMExtra(String targetId, int type, String userId) {
        this.targetId = targetId;
        this.type = type;
        this.userId = userId;
    }

    public String getTargetId() {
        return targetId;
    }

    public int getType() {
        return type;
    }

    public String getUserId() {
        return userId;
    }
}

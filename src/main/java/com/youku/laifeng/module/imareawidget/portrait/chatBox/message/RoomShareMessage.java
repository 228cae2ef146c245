/*
 * SHARE-type message whose user id and name are set by the caller.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class RoomShareMessage extends Message {
    private String mUserId;
    private String mUserName;
    /**
     * Fixed display text with no setter, so every instance returns the same value.
     */
    private String mShareContent = "分享了本直播，邀请了好多朋友来";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getShareContent() {
        return mShareContent;
    }

    public MessageType getType() {
        return MessageType.SHARE;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}

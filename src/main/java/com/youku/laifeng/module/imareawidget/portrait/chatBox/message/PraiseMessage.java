/*
 * PRAISE-type message whose user id and name are set by the caller.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class PraiseMessage extends Message {

    private String mUserId;
    private String mUserName;
    /**
     * Fixed display text with no setter, so every instance returns the same value.
     */
    private String mPraiseContent = "点亮了赞";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getPraiseContent() {
        return mPraiseContent;
    }

    public MessageType getType() {
        return MessageType.PRAISE;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        this.mUserName = userName;
    }

}

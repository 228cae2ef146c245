/*
 * ATTENTION-type message whose user id and name are set by the caller.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class AttentionMessage extends Message {
    private String mUserId;
    private String mUserName;
    /**
     * Fixed display text with no setter, so every instance returns the same value.
     */
    private String mAttentionContent = "路转粉了";

    public String getUserId() {
        return mUserId;
    }

    public void setUserId(String userId) {
        this.mUserId = userId;
    }

    public String getAttentionContent() {
        return mAttentionContent;
    }

    public MessageType getType() {
        return MessageType.ATTENTION;
    }

    public String getUserName() {
        return mUserName;
    }

    public void setUserName(String userName) {
        mUserName = userName;
    }
}

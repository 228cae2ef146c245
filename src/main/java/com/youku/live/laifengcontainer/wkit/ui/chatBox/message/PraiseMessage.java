/*
 * Holds one praise notice in the chat box: the user's id and name set by the caller, plus a fixed
 * praise text with no setter, and it reports its kind as PRAISE. Each accessor checks the static
 * $ipChange hook and forwards to ipc$dispatch when it is set.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class PraiseMessage extends Message {
    public static transient volatile IpChange $ipChange;
    /**
     * Readable only through getPraiseContent, and the same for every instance.
     */
    private String mPraiseContent = "点亮了赞";
    /**
     * The user id is kept as a String, as in AttentionMessage, and both fields stay null until
     * their setters run.
     */
    private String mUserId;
    private String mUserName;

    public String getUserId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mUserId : (String) ipChange.ipc$dispatch("getUserId.()Ljava/lang/String;", new Object[]{this});
    }

    public void setUserId(String userId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mUserId = userId;
        } else {
            // Forwarding packs the receiver first and the argument second in the Object array.
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public String getPraiseContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mPraiseContent : (String) ipChange.ipc$dispatch("getPraiseContent.()Ljava/lang/String;", new Object[]{this});
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.PRAISE : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public String getUserName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mUserName : (String) ipChange.ipc$dispatch("getUserName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setUserName(String userName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mUserName = userName;
        } else {
            ipChange.ipc$dispatch("setUserName.(Ljava/lang/String;)V", new Object[]{this, userName});
        }
    }
}

/*
 * Models a chat-box entry saying that a user shared the live room. It carries the sharer's id and
 * name, which are set through setters, and reports MessageType.SHARE. The display text is a fixed
 * phrase held in a field with no setter, so every instance returns the same sentence. Each method
 * first reads the static $ipChange hook. When the hook is set, the call goes to its ipc$dispatch
 * with the method's signature string and this; otherwise the local body runs.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class RoomShareMessage extends Message {
    /**
     * Static hook shared by all instances; while it is null, every method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private String mShareContent = "分享了本直播，邀请了好多朋友来";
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
            ipChange.ipc$dispatch("setUserId.(Ljava/lang/String;)V", new Object[]{this, userId});
        }
    }

    public String getShareContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mShareContent : (String) ipChange.ipc$dispatch("getShareContent.()Ljava/lang/String;", new Object[]{this});
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.SHARE : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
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

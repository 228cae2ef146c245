/*
 * Holds the state of one attention notice in the chat box: the acting user's id and name, the
 * viewer's own id, and flags for attention, login and audio-room mode. All of these are set
 * through setters rather than parsed from JSON. Every accessor first reads this class's own static
 * $ipChange hook. When that hook is non-null, the call is forwarded to ipc$dispatch with a method
 * signature string and the receiver plus any arguments; only otherwise is the field read or
 * written. getType fixes the kind as ATTENTION, which a subclass may replace.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class AttentionMessage extends Message {
    public static transient volatile IpChange $ipChange;
    /**
     * The three flags default to false until their setters run; nothing links them to each other.
     */
    private boolean isAttention;
    private boolean isAudioRoom;
    private boolean isLogin;
    /**
     * The viewer's own id is a long while mUserId is a String, so comparing the two needs a
     * conversion by the caller.
     */
    private long mSelfId;
    private String mUserId;
    private String mUserName;
    /**
     * Fixed default texts with no setter; only their getters expose them, so changing the wording
     * means editing these initialisers.
     */
    private String mAttentionContent = "路转粉了";
    private String mGuideContent = "关注了主播";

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

    public String getAttentionContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mAttentionContent : (String) ipChange.ipc$dispatch("getAttentionContent.()Ljava/lang/String;", new Object[]{this});
    }

    public String getGuideContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mGuideContent : (String) ipChange.ipc$dispatch("getGuideContent.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * A subclass overrides this to report a different kind, as AttentionOtherMessage does with
     * ATTENTION_OTHER.
     */
    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.ATTENTION : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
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

    public long getSelfId() {
        IpChange ipChange = $ipChange;
        // A forwarded call returns a boxed value, so the result is read through Number and
        // narrowed with longValue.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mSelfId : ((Number) ipChange.ipc$dispatch("getSelfId.()J", new Object[]{this})).longValue();
    }

    public void setSelfId(long selfId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mSelfId = selfId;
        } else {
            // Primitive arguments are boxed into the Object array before forwarding, here as a
            // Long.
            ipChange.ipc$dispatch("setSelfId.(J)V", new Object[]{this, new Long(selfId)});
        }
    }

    /**
     * Named get rather than is, unlike the other two flags; it returns false until
     * setAttention(true) is called.
     */
    public boolean getAttention() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isAttention : ((Boolean) ipChange.ipc$dispatch("getAttention.()Z", new Object[]{this})).booleanValue();
    }

    public void setAttention(boolean attention) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isAttention = attention;
        } else {
            ipChange.ipc$dispatch("setAttention.(Z)V", new Object[]{this, new Boolean(attention)});
        }
    }

    public boolean isLogin() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isLogin : ((Boolean) ipChange.ipc$dispatch("isLogin.()Z", new Object[]{this})).booleanValue();
    }

    public void setLogin(boolean login) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isLogin = login;
        } else {
            ipChange.ipc$dispatch("setLogin.(Z)V", new Object[]{this, new Boolean(login)});
        }
    }

    public boolean isAudioRoom() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.isAudioRoom : ((Boolean) ipChange.ipc$dispatch("isAudioRoom.()Z", new Object[]{this})).booleanValue();
    }

    /**
     * Like every setter here, this stores the value as given with no check.
     */
    public void setAudioRoom(boolean audioRoom) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.isAudioRoom = audioRoom;
        } else {
            ipChange.ipc$dispatch("setAudioRoom.(Z)V", new Object[]{this, new Boolean(audioRoom)});
        }
    }
}

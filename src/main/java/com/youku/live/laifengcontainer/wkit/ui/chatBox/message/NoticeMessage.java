/*
 * Holds a system notice for the chat box as plain fields: content, a display name, and a name
 * colour chosen from the nested two-value enum. Unlike NormalMessage it parses nothing; values
 * come only from setters, and getType reports NOTICE.
 */
package com.youku.live.laifengcontainer.wkit.ui.chatBox.message;

import com.android.alibaba.ip.runtime.IpChange;

public class NoticeMessage extends Message {
    public static transient volatile IpChange $ipChange;
    /**
     * The defaults are empty content, a fixed bracketed name text and PURPLE, so a notice built
     * without setters still has a name and a colour to show.
     */
    private String mNoticeContent = "";
    private String mNoticeName = "[系统公告]";
    private NameColor mNameColor = NameColor.PURPLE;

    /**
     * Two colour choices; PURPLE is the one set on mNameColor by default.
     */
    public enum NameColor {
        YELLOW,
        PURPLE;
        
        public static transient volatile IpChange $ipChange;
    }

    public MessageType getType() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? MessageType.NOTICE : (MessageType) ipChange.ipc$dispatch("getType.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/MessageType;", new Object[]{this});
    }

    public String getNoticeContent() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mNoticeContent : (String) ipChange.ipc$dispatch("getNoticeContent.()Ljava/lang/String;", new Object[]{this});
    }

    /**
     * Setters store values as given, including null, which then replaces the non-null defaults
     * above.
     */
    public void setNoticeContent(String noticeContent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNoticeContent = noticeContent;
        } else {
            ipChange.ipc$dispatch("setNoticeContent.(Ljava/lang/String;)V", new Object[]{this, noticeContent});
        }
    }

    /**
     * Returns the fixed default text until setNoticeName replaces it.
     */
    public String getNoticeName() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mNoticeName : (String) ipChange.ipc$dispatch("getNoticeName.()Ljava/lang/String;", new Object[]{this});
    }

    public void setNoticeName(String noticeName) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNoticeName = noticeName;
        } else {
            ipChange.ipc$dispatch("setNoticeName.(Ljava/lang/String;)V", new Object[]{this, noticeName});
        }
    }

    /**
     * Accepts null, after which getNameColor returns null instead of a colour.
     */
    public void setNameColor(NameColor nameColor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mNameColor = nameColor;
        } else {
            ipChange.ipc$dispatch("setNameColor.(Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NoticeMessage$NameColor;)V", new Object[]{this, nameColor});
        }
    }

    public NameColor getNameColor() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.mNameColor : (NameColor) ipChange.ipc$dispatch("getNameColor.()Lcom/youku/live/laifengcontainer/wkit/ui/chatBox/message/NoticeMessage$NameColor;", new Object[]{this});
    }
}

/*
 * NOTICE-type message with a display name defaulting to a fixed bracketed label, content
 * defaulting to empty, and a name color defaulting to PURPLE, each replaceable by setters.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class NoticeMessage extends Message {
    /**
     * Two values; an instance holds PURPLE until setNameColor changes it.
     */
    public enum NameColor{
        YELLOW,
        PURPLE
    }

    private String mNoticeName = "[系统公告]";
    private String mNoticeContent = "";
    private NameColor mNameColor = NameColor.PURPLE;

    public MessageType getType() {
        return MessageType.NOTICE;
    }

    public String getNoticeContent() {
        return mNoticeContent;
    }

    public void setNoticeContent(String noticeContent) {
        this.mNoticeContent = noticeContent;
    }

    public String getNoticeName() {
        return mNoticeName;
    }

    public void setNoticeName(String noticeName) {
        this.mNoticeName = noticeName;
    }

    public void setNameColor(NameColor color) {
        mNameColor = color;
    }

    public NameColor getNameColor() {
        return mNameColor;
    }
}

/*
 * Holds a system notice message: a fixed tag, content text that starts as an empty string rather
 * than null, and a name color that starts as PURPLE. getType always returns NOTICE.
 */
package com.youku.laifeng.livestudio.model.message;

/**
 * 系统公告
 */
public class NoticeMessage extends BaseMessage {

    public enum NameColor {
        YELLOW, PURPLE
    }

    private String systemTag = "[系统公告]";
    private String content = "";

    private NameColor nameColor = NameColor.PURPLE;

    @Override
    public MessageType getType() {
        return MessageType.NOTICE;
    }

    public NoticeMessage() {
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSystemTag() {
        return systemTag;
    }
}

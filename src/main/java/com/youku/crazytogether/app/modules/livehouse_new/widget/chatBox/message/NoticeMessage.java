/*
 * A chat-box notice message whose getType always returns NOTICE, carrying a title, a content
 * string and a name colour.
 */
package com.youku.crazytogether.app.modules.livehouse_new.widget.chatBox.message;

public class NoticeMessage extends BaseMessage{

    @Override
    public MessageType getType() {
        return MessageType.NOTICE;
    }

    /**
     * Default title used until setTitle replaces it; content defaults to empty rather than null.
     */
    private String title = "【系统公告】";
    private String content = "";
    /**
     * Defaults to PURPLE until setNameColor is called.
     */
    private NameColor nameColor = NameColor.PURPLE;

    public enum NameColor {YELLOW, PURPLE}

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setNameColor(NameColor color) {
        nameColor = color;
    }
}

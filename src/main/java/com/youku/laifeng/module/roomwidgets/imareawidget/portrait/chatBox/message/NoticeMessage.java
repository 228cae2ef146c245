/*
 * Chat message whose getType is NOTICE, carrying a label, body text and a name colour, each with a
 * default so an unconfigured notice still has a non-null label and content.
 */
package com.youku.laifeng.module.roomwidgets.imareawidget.portrait.chatBox.message;

public class NoticeMessage extends ChatMessage {

    public enum NameColor{
        YELLOW,PURPLE
    }

    /**
     * Default label kept until setLabel is called; the setters accept null, which replaces these
     * defaults.
     */
    private String label = "[系统公告]";
    /**
     * Starts empty rather than null, so getContent returns "" until setContent is called.
     */
    private String content = "";
    private NameColor nameColor = NameColor.PURPLE;

    @Override
    public MessageType getType() {
        return MessageType.NOTICE;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setNameColor(NameColor nameColor){
        this.nameColor = nameColor;
    }

}

/*
 * AttentionMessage variant reporting ATTENTION_OTHER, adding a public otherAnchorName field.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message;

public class AttentionOtherMessage extends AttentionMessage {
    public String otherAnchorName;

    @Override
    public MessageType getType() {
        return MessageType.ATTENTION_OTHER;
    }
}

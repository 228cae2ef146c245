/*
 * An enter notice of the chat box; its text is always the fixed phrase below, whatever content was
 * passed in.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

public class EnterMessage extends NormalMessage {

    public EnterMessage(String content) {
        super(content);
    }

    @Override
    public MessageType getType() {
        return MessageType.ENTER;
    }

    @Override
    protected String getStringContent() {
        return "来了";
    }
}

/*
 * A chat message that keeps all parsing and text from NormalMessage and only overrides getType to
 * report MANAGE.
 */
package com.youku.laifeng.module.imareawidget.portrait.chatBox.message.normal;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;
import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.NormalMessage;

public class ManageMessage extends NormalMessage {
    public ManageMessage(String content) {
        super(content);
    }

    @Override
    public MessageType getType() {
        return MessageType.MANAGE;
    }
}

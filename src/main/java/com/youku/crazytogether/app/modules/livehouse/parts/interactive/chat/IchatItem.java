/*
 * Read-only view of a chat entry: the sender's id and name, the text content and the message type.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.chat;

import com.youku.laifeng.module.imareawidget.portrait.chatBox.message.MessageType;

public interface IchatItem {
	public long getUserId();
	public String getUserName();
	public String getContent();
	public MessageType getMessageType();
}

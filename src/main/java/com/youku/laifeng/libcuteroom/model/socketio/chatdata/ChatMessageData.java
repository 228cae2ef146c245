package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

/**
 * A gift line of the room's chat (in no file; written from the anchor's chat tab, which drops
 * one that is not to be shown): a line shows once its socket data gave it a body.
 */
public class ChatMessageData extends ChatPayload {

	public boolean isDisplayable() {
		return body != null;
	}
}

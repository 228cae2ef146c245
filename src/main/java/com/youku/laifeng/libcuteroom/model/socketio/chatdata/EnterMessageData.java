package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.EnterMessage;

/**
 * A user's entering the room (in no file; written from the anchor's room, which shows it in its chat tab): the line that
 * baselib's `EnterMessage` makes of the same socket data.
 */
public class EnterMessageData extends ChatPayload {

	public EnterMessageData(String msg) {
		fill(new EnterMessage(msg));
	}
}

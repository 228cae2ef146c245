package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.ChannelManagmentMessage;

/**
 * A manager's action on a user (mute, kick, admin) (in no file; written from the anchor's room, which shows it in its chat tab): the line that
 * baselib's `ChannelManagmentMessage` makes of the same socket data.
 */
public class RoomManagerData extends ChatPayload {

	public RoomManagerData(String msg) {
		fill(new ChannelManagmentMessage(msg));
	}
}

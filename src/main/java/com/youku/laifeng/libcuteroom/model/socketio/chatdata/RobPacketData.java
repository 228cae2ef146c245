package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.RobPacketMessage;

/**
 * A red packet's being robbed (in no file; written from the anchor's room, which shows it in its chat tab): the line that
 * baselib's `RobPacketMessage` makes of the same socket data.
 */
public class RobPacketData extends ChatPayload {

	public RobPacketData(String msg) {
		fill(new RobPacketMessage(msg));
	}
}

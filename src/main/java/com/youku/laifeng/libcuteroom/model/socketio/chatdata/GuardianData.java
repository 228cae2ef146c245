package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.PurchaseGuardianMessage;

/**
 * A user's buying the anchor's guard (in no file; written from the anchor's room, which shows it in its chat tab): the line that
 * baselib's `PurchaseGuardianMessage` makes of the same socket data.
 */
public class GuardianData extends ChatPayload {

	public GuardianData(String msg) {
		fill(new PurchaseGuardianMessage(msg));
	}
}

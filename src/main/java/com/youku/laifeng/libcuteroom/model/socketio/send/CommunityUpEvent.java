/*
 * Wraps an event name and argument text, both chosen by the caller, as a socket event to send.
 */
package com.youku.laifeng.libcuteroom.model.socketio.send;

public class CommunityUpEvent extends IOSendEvent{

	public CommunityUpEvent(String event,String args) {
		setEventAndArgs(event, args);
	}
}

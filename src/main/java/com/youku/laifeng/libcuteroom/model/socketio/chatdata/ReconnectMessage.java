/*
 * Declares the key names of a reconnect event and extends the baselib MessageInfo. Its constructor
 * ignores its argument and sets nothing.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;

public class ReconnectMessage extends MessageInfo {
	
	public static final String ARGS_ROOM_ID = "roomid";
	public static final String ARGS_TIME = "time";
	
	public static final String ARGS = "args";
	
	public static final String RECONNECT_MESSAGE = "reconnect";
	
	public ReconnectMessage( String mStrRec ) {
	}
}

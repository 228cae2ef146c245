/*
 * Holds one process-wide uc and code pair behind setters and parses nothing itself. Both values
 * are null until set, and the message type stays the base TYPE_CHAT.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

public class EnterRoomMessage extends MessageInfo {
	private static volatile EnterRoomMessage mInstance = null;
	private static Object mMutex = new Object();
	public static final String EVENT_MESSAGE = "result";
	public static final String ENTER_COMMAND = "command";
	public static final String ENTER_UC = "uc";
	public static final String ENTER_CODE = "code";

	private String uc = null;
	private String code = null;

	public String getUc() {
		return uc;
	}

	public void setUc(String uc) {
		this.uc = uc;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	private EnterRoomMessage() {
	}

	/**
	 * Double-checked locking: the volatile field lets the unlocked check see a fully built
	 * instance, and the lock makes sure only one is created.
	 */
	public static EnterRoomMessage getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new EnterRoomMessage();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Resets uc to "0" and code to "", not back to null.
	 */
	public void clean() {
		this.uc = "0";
		this.code = "";
	}



}

/*
 * Keeps the latest room id and online count in one process-wide instance that setData overwrites
 * from each JSON payload. Both keys are read from the top level, not from a body.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.baseutil.utils.MyLog;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountMessage extends MessageInfo {
	private static final String TAG = UserCountMessage.class.getName();
	private static volatile UserCountMessage mInstance = null;
	private static Object mMutex = new Object();
	public static final String EVENT_USER_COUNT = "usercount";
	public static final String USER_COUNT_COUNT = "usercount";
	private String count = null;

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	private UserCountMessage() {
	}

	/**
	 * If parsing fails, the earlier room id and count stay and are still logged.
	 */
	public void setData(String data) {

		JSONObject object = null;
		try {
			object = new JSONObject(data);
			if (object == null) {
				return;
			}
			mRoomId = object.optString(ROOM_ID);
			this.count = object.optString(USER_COUNT_COUNT);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		MyLog.d(TAG, "roomId = " + mRoomId + " & count = " + count);
	}

	public static UserCountMessage getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null) {
					mInstance = new UserCountMessage();
				}
			}
		}
		return mInstance;
	}

	/**
	 * Resets the count to "0" rather than null and empties the room id.
	 */
	public void clean() {
		this.count = "0";
		this. mRoomId = "";
	}
}

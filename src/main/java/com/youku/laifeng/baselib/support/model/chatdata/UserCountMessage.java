/*
 * Holds the latest user count for a room in one shared instance, created lazily with
 * double-checked locking on a volatile field. setData parses a flat JSON object with no body and
 * overwrites the room id and count. clean resets the count to "0" and the room to empty.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baseutil.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountMessage extends MessageInfo {
    private static final String TAG = UserCountMessage.class.getName();
	private static volatile UserCountMessage mInstance;
	private static Object mMutex = new Object();

	public static final String EVENT_USER_COUNT = "usercount";
	public static final String USER_COUNT_COUNT = "usercount";

	private String count = null;


	private UserCountMessage() {
	}

	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count  = count;
	}

	public void setData(String jsonbody) {
		JSONObject jsobj;
		try {
			// On bad JSON the earlier room id and count stay, and the log line still prints them.
			jsobj = new JSONObject(jsonbody);
			mRoomId = jsobj.optString(ROOM_ID);
			// When the key is absent, optString gives an empty string, which replaces the previous
			// count.
			count = jsobj.optString(USER_COUNT_COUNT);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "roomId = " + mRoomId + " & count = " + count);
	}

	public static UserCountMessage getInstance() {
		if (mInstance == null) {
			synchronized (mMutex) {
				if (mInstance == null)
					mInstance = new UserCountMessage();
			}
		}
		return mInstance;
	}

	public void clean() {
		count = "0";
		mRoomId = "";
	}
}

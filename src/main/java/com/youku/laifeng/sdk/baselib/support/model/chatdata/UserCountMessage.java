/*
 * Holds one process-wide record of a room's user count, parsed from a usercount event. Callers get
 * the shared object through getInstance, pass event JSON to setData, read the value with getCount
 * and reset it with clean; each method forwards to ipc$dispatch instead when $ipChange is set.
 * Because the instance is shared, each setData call replaces the count and room id that every
 * reader sees.
 */
package com.youku.laifeng.sdk.baselib.support.model.chatdata;

import com.android.alibaba.ip.runtime.IpChange;
import com.google.a.a.a.a.a.a_2;
import com.youku.laifeng.sdk.baseutil.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserCountMessage extends MessageInfo {
    public static transient volatile IpChange $ipChange;
    public static final String EVENT_USER_COUNT = "usercount";
    public static final String USER_COUNT_COUNT = "usercount";
    private static final String TAG = UserCountMessage.class.getName();
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile UserCountMessage mInstance = null;
    private static Object mMutex = new Object();
    /**
     * Null until setData or setCount runs; clean sets it to "0", not back to null.
     */
    private String count = null;

    private UserCountMessage() {
    }

    public String getCount() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.count;
        }
        return (String) ipChange.ipc$dispatch("getCount.()Ljava/lang/String;", new Object[]{this});
    }

    public void setCount(String count) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.count = count;
        } else {
            ipChange.ipc$dispatch("setCount.(Ljava/lang/String;)V", new Object[]{this, count});
        }
    }

    /**
     * Reads roomid and usercount as strings, and optString yields "" for an absent key. On
     * malformed JSON the exception goes to a_2.p and the earlier values are kept, but the debug
     * line still prints them.
     */
    public void setData(String jsonData) {
        JSONObject jsonObj;
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            try {
                jsonObj = new JSONObject(jsonData);
                if (jsonObj == null) {
                    return;
                }
                this.mRoomId = jsonObj.optString("roomid");
                this.count = jsonObj.optString("usercount");
            } catch (JSONException e) {
                a_2.p(e);
            }
            Logger.d(TAG, "roomId = " + this.mRoomId + " & count = " + this.count);
            return;
        }
        ipChange.ipc$dispatch("setData.(Ljava/lang/String;)V", new Object[]{this, jsonData});
    }

    public static UserCountMessage getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mInstance == null) {
                synchronized (mMutex) {
                    if (mInstance == null) {
                        mInstance = new UserCountMessage();
                    }
                }
            }
            return mInstance;
        }
        return (UserCountMessage) ipChange.ipc$dispatch("getInstance.()Lcom/youku/laifeng/sdk/baselib/support/model/chatdata/UserCountMessage;", new Object[0]);
    }

    /**
     * Afterwards getCount returns "0" and the room id is "", which differs from the null count of
     * a fresh instance.
     */
    public void clean() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.count = "0";
            this.mRoomId = "";
            return;
        }
        ipChange.ipc$dispatch("clean.()V", new Object[]{this});
    }
}

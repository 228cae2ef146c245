/*
 * Caches one process-wide JSON star-info payload parsed from a response string whose "response"
 * object supplies a code, message and "data" object. updateStarInfo replaces all three, clear
 * resets them, and updateStarInfoByKey edits the cached data object in place, so later
 * getUserStarInfoStr calls include those edits.
 */
package com.youku.laifeng.libcuteroom.model.data;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStarInfo {
    private static final String RESP = "response";
    private static final String DATA = "data";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static UserStarInfo mInstance = null;
    private String code = "";
    private String message = "";
    private JSONObject mStarInfo = null;

    private UserStarInfo() {
    }

    public static UserStarInfo getInstance() {
        // The outer check skips locking once created; the inner check stops two threads that both
        // saw null from each building an instance.
        if (mInstance == null) {
            synchronized (UserStarInfo.class) {
                if (mInstance == null) {
                    mInstance = new UserStarInfo();
                }
            }
        }
        return mInstance;
    }

    public void updateStarInfo(String src) {
        JSONObject resp = null;
        try {
            resp = new JSONObject(src);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Unparseable text or a missing "response" object keeps the previous code, message and
        // data.
        JSONObject root = resp != null ? resp.optJSONObject(RESP) : null;
        if (root == null) {
            return;
        }
        code = root.optString(CODE);
        message = root.optString(MESSAGE);
        // Becomes null when "data" is absent or not an object.
        mStarInfo = root.optJSONObject(DATA);
    }

    public void clear() {
        code = "";
        message = "";
        mStarInfo = null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserStarInfoStr() {
        return mStarInfo.toString();
    }

    public void updateStarInfoByKey(String key, String val) {
        // Does nothing while no data object is cached; an existing key is overwritten.
        try {
            if (mStarInfo != null) {
                mStarInfo.put(key, val);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}

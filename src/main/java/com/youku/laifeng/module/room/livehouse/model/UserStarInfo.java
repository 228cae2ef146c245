/*
 * Keeps one shared copy of a JSON reply. updateStarInfo parses the text and stores the code, the
 * message and the data object found under the response key. The getters read those values back,
 * updateStarInfoByKey edits the stored data object in place, and clear resets everything to empty
 * values.
 */
package com.youku.laifeng.module.room.livehouse.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前登录用户的天目星值信息
 */
public class UserStarInfo {

    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";
    private static final String RESP = "response";

    private String code = "";
    private String message = "";
    private JSONObject mStarInfo = null;

    private UserStarInfo() {}

    public static UserStarInfo getInstance() {
        return UserStarInfoHolder.instance;
    }

    public void updateStarInfo(String starInfo) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(starInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Text that fails to parse leaves jsonObject null, and a missing or non-object response
        // key fails this check. In both cases the earlier code, message and data stay as they
        // were.
        if (jsonObject != null && jsonObject.optJSONObject(RESP) != null) {
            JSONObject jObject = jsonObject.optJSONObject(RESP);
            // A missing key gives an empty string from optString and null from optJSONObject, so a
            // reply without data makes getUserStarInfoStr return "".
            this.code = jObject.optString(CODE);
            this.message = jObject.optString(MESSAGE);
            this.mStarInfo = jObject.optJSONObject(DATA);
        }
    }

    public void clear() {
        this.code = "";
        this.message = "";
        this.mStarInfo = null;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserStarInfoStr() {
        return mStarInfo == null ? "" : mStarInfo.toString();
    }

    public void updateStarInfoByKey(String key, String value) {
        try {
            // Before any successful update, or after clear, there is no data object, and the key
            // is dropped without notice.
            if (mStarInfo != null) {
                mStarInfo.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The holder class is initialised on the first call to getInstance, and JVM class
     * initialisation creates the instance only once.
     */
    private static class UserStarInfoHolder {
        private static final UserStarInfo instance = new UserStarInfo();
    }

}

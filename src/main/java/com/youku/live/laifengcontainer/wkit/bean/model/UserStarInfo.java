/*
 * Process-wide holder of the last star-info reply, kept as a code, a message and a JSON data
 * object. updateStarInfo parses a JSON string and copies those three parts out of its "response"
 * object. The getters then expose the copied values, and updateStarInfoByKey edits single keys of
 * the stored data in place. clear resets everything to empty. Callers share one instance from
 * getInstance, so any update is seen by every reader.
 */
package com.youku.live.laifengcontainer.wkit.bean.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import org.json.JSONException;
import org.json.JSONObject;

public class UserStarInfo {

    private static transient IpChange $ipChange;

    /**
     * Keys read from the reply: a top-level "response" object whose "code", "message" and "data"
     * entries are copied out.
     */
    private static final String RESP = "response";
    private static final String CODE = "code";
    private static final String MESSAGE = "message";
    private static final String DATA = "data";

    private String code = "";
    private String message = "";
    private JSONObject mStarInfo = null;

    /**
     * The holder class is initialised by the JVM only on its first access from getInstance, so the
     * single instance is created lazily and exactly once.
     */
    private static class UserStarInfoHolder {
        private static final UserStarInfo instance = new UserStarInfo();
    }

    public static UserStarInfo getInstance() {
        if(AndroidInstantRuntime.support($ipChange,"39208")){
            return (UserStarInfo)$ipChange.ipc$dispatch("39208",new Object[0]);
        }
        return UserStarInfoHolder.instance;
    }

    private UserStarInfo() {
    }

    /**
     * Parses starInfo and copies its parts out only when it is valid JSON with a "response"
     * object; any other input leaves the previous code, message and data as they were.
     */
    public void updateStarInfo(String starInfo) {
        if(AndroidInstantRuntime.support($ipChange,"39213")){
            $ipChange.ipc$dispatch("39213",new Object[]{this,starInfo});
            return;
        }

        JSONObject jsonObject = null;
        // A parse failure is printed and swallowed, leaving jsonObject null so the guard below
        // skips the update.
        try {
            jsonObject = new JSONObject(starInfo);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Example: {"response":{"code":"0","message":"ok","data":{"a":1}}} sets code to "0",
        // message to "ok" and mStarInfo to {"a":1}; {"other":1} changes nothing.
        if (null != jsonObject && null != jsonObject.optJSONObject(RESP)) {
            JSONObject jsonResp = jsonObject.optJSONObject(RESP);
            // optString yields an empty string for a missing key, so a response without code or
            // message still overwrites the old values with empty strings.
            code = jsonResp.optString(CODE);
            message = jsonResp.optString(MESSAGE);
            // optJSONObject yields null when "data" is missing or not an object, which replaces
            // any earlier data with null.
            mStarInfo = jsonResp.optJSONObject(DATA);
        }
    }

    /**
     * Restores the same empty state the fields start with, so later getters return "" until the
     * next successful update.
     */
    public void clear() {
        if(AndroidInstantRuntime.support($ipChange,"39225")){
            $ipChange.ipc$dispatch("39225",new Object[]{this});
            return;
        }

        code = "";
        message = "";
        mStarInfo = null;
    }

    public String getCode() {
        if(AndroidInstantRuntime.support($ipChange,"39228")){
            return (String)$ipChange.ipc$dispatch("39228",new Object[]{this});
        }

        return code;
    }

    public String getMessage() {
        if(AndroidInstantRuntime.support($ipChange,"39231")){
            return (String)$ipChange.ipc$dispatch("39231",new Object[]{this});
        }

        return message;
    }

    public String getUserStarInfoStr() {
        if(AndroidInstantRuntime.support($ipChange,"39237")){
            return (String)$ipChange.ipc$dispatch("39237",new Object[]{this});
        }

        // Serialises the current data object on every call, returning "" when nothing is stored,
        // so callers never get null.
        return mStarInfo == null ? "" : mStarInfo.toString();
    }

    /**
     * Edits the stored data object in place, so the next getUserStarInfoStr reflects the change; a
     * repeated key overwrites its earlier value.
     */
    public void updateStarInfoByKey(String key, String value) {
        if(AndroidInstantRuntime.support($ipChange,"39242")){
            $ipChange.ipc$dispatch("39242",new Object[]{this,key,value});
            return;
        }

        try {
            // Does nothing until a successful updateStarInfo has stored data, so keys set before
            // then are lost rather than buffered.
            if (mStarInfo != null) {
                mStarInfo.put(key, value);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

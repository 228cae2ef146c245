package com.youku.usercenter.passport.api.result;

import com.youku.passport.result.AbsResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of a passport call as the app's pages receive it, also as JSON (resultCode,
 * resultMsg).
 */
public class AbsResult2 extends AbsResult {

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("resultCode", getResultCode());
            json.put("resultMsg", getResultMsg());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }
}

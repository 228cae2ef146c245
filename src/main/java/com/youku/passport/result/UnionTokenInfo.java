/*
 * Carries a token inside a "content" object of the result JSON. toJson adds that object to the
 * base fields, and parseFrom reads the token and the result code back.
 */
package com.youku.passport.result;

import android.text.TextUtils;

import com.youku.usercenter.passport.api.result.AbsResult2;

import org.json.JSONObject;

/**
 * A token of the signed-in account that another app of the group accepts.
 */
public class UnionTokenInfo extends AbsResult2 {
    public String token;

    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            JSONObject content = new JSONObject();
            // A null or empty token still writes "content", as an empty object.
            if (!TextUtils.isEmpty(token)) {
                content.put("token", token);
            }
            json.put("content", content);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return json;
    }

    public void parseFrom(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            if (!json.isNull("content")) {
                // Parses the string form of "content", which works whether the field holds a
                // nested object or a JSON string.
                JSONObject content = new JSONObject(json.optString("content"));
                if (!content.isNull("token")) {
                    token = content.optString("token");
                }
            }
            // When there is no code, the current value is kept. On a parse error, the trace is
            // printed and any fields already read stay set.
            if (!json.isNull("resultCode")) {
                setResultCode(json.optInt("resultCode"));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}

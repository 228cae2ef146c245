/*
 * Holds the raw payment answer and parses key=value strings into a JSONObject.
 */
package com.youku.laifeng.module.recharge.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The answer of an Alipay payment, "resultStatus={9000};memo={...};result={...}", read into
 * key/value pairs; the values keep their braces.
 */
public class AlipayResult {

    private final String mResult;

    public AlipayResult(String result) {
        mResult = result;
    }

    public JSONObject string2JSON(String src, String split) {
        JSONObject json = new JSONObject();
        if (src == null) {
            return json;
        }
        // split is a regular expression. Each piece is cut at its first '=', so "k=a=b" gives k →
        // "a=b". A piece with no '=', or one that starts with '=', is skipped, and a later
        // duplicate key overwrites the earlier one.
        for (String pair : src.split(split)) {
            int index = pair.indexOf('=');
            if (index <= 0) {
                continue;
            }
            try {
                json.put(pair.substring(0, index).trim(), pair.substring(index + 1));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return json;
    }

    @Override
    public String toString() {
        return mResult;
    }
}

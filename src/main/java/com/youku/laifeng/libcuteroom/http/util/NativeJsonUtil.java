/*
 * Parses a string into an org.json JSONObject and lets any parse exception propagate to the
 * caller.
 */
package com.youku.laifeng.libcuteroom.http.util;

import org.json.JSONObject;

public class NativeJsonUtil {
    public static JSONObject toJsonObject(String message) throws Exception{
        return new JSONObject(message);
    }
}

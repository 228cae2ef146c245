/*
 * Base for downstream IM events. parse stores the JSON args string, and the checkOPT methods then
 * test whether its room id, or its room id and target user id, equal the ones given.
 */
package com.youku.laifeng.baselib.event.im.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class IMDOWN_BaseEvent {

    private static final String JSON_ROOM_ID = "roomid";
    private static final String JSON_ROOM_ID_FOR_WATCHER = "r";
    private static final String JSON_TARGET_USER_ID = "targetuserid";

    private JSONObject m_ArgsJSObj;

    /**
     * 公共解析请求和响应的args字段.
     *
     * @param jsonStr 请求或响应JSON字符串
     */
    protected void parse(String jsonStr) {
        // 服务器下行数据格式 args部分
        try {
            // On malformed JSON the exception is only printed, and m_ArgsJSObj keeps its earlier
            // value, which is null if no parse has succeeded.
            m_ArgsJSObj = new JSONObject(jsonStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean checkOPT(String roomId) {
        // A null roomId, or args that were never parsed, throws inside the try and yields false
        // instead of failing.
        try {
            if (roomId.equals(m_ArgsJSObj.optString(JSON_ROOM_ID))) {
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }
    public boolean checkOPTFroWatcher(String roomId) {
        try {
            // Watcher messages carry the room id under the short key "r" instead of "roomid".
            if (roomId.equals(m_ArgsJSObj.optString(JSON_ROOM_ID_FOR_WATCHER))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    public boolean checkOPT(String roomId, String userId) {
        try {
            if (roomId.equals(m_ArgsJSObj.optString(JSON_ROOM_ID))
                    && userId.equals(m_ArgsJSObj.optString(JSON_TARGET_USER_ID))) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }
}

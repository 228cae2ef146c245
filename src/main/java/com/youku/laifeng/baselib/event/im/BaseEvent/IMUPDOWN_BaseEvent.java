/*
 * Base for IM events that travel both ways. parse stores the args JSON and pulls the sid out of
 * its body object, and checkOPT matches the room id and target user id against the given values.
 */
package com.youku.laifeng.baselib.event.im.BaseEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class IMUPDOWN_BaseEvent {

    private static final String JSON_BODY = "body";
    private static final String JSON_ROOM_ID = "roomid";
    private static final String JSON_TARGET_USER_ID = "targetuserid";
    private static final String JSON_SID ="_sid";

    private JSONObject m_ArgsJSObj;

    /**
     * Stays at its initial value when the args have no body object or parsing fails; setSid lets
     * subclasses set it directly.
     */
    private String m_Sid = "";

    public String getSid(){
        return m_Sid;
    }
    /**
     * 设置sid.
     * @param sid
     */
    protected void setSid(String sid){
        m_Sid = sid;
    }
    /**
     * 公共解析请求和相应的args字段.
     * @param jsonStr 请求或相应JSON字符串
     */
    protected void parse(String jsonStr) {
        // 服务器下行数据格式  args 部分
        try {
            m_ArgsJSObj = new JSONObject(jsonStr);
            JSONObject body = m_ArgsJSObj.optJSONObject(JSON_BODY);
            if (body != null) {
                m_Sid = body.optString(JSON_SID);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean checkOPT(String roomId, String userId) {
        // Exceptions from a null roomId or userId, or from args that were never parsed, are
        // swallowed and give false.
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

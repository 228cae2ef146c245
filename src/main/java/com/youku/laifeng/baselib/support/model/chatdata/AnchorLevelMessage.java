/*
 * Parses an anchor-level update pushed as JSON into a message of type 33. It pulls the level and
 * the held and next-level bean counts out of the body. Parsing stops early on bad JSON or a
 * missing body, so level, nextBean and hasBean then keep 0.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 主播等级更新消息
 **/
public class AnchorLevelMessage extends MessageInfo {

    // 等级
    public static final String BODY_ANCHOR_LEVEL = "cl";
    // Navi可获得
    public static final String BODY_GAIN_BEAN = "gb";
    // Navi已拥有
    public static final String BODY_HAS_BEAN = "hb";
    // 下级所需Navi
    public static final String BODY_NEXT_BEAN = "nb";
    // 消息类型
    public static final String ANCHOR_LEVEL_MESSAGE = "levelMsg";

    private int level = 0;

    public long nextBean;
    public long hasBean;

    public AnchorLevelMessage(String msg) {
        type = 33;

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (jsonObject == null) {
            return;
        }

        mRoomId = jsonObject.optString("roomid");
        mBody = jsonObject.optJSONObject("body");

        if (mBody == null) {
            return;
        }

        // optInt and optLong yield 0 when a key is absent or not numeric, so a body without "nb"
        // gives nextBean 0.
        level = mBody.optInt(BODY_ANCHOR_LEVEL);
        nextBean = mBody.optLong(BODY_NEXT_BEAN);
        hasBean = mBody.optLong(BODY_HAS_BEAN);
    }

    public int getAnchorLevel() {
        return level;
    }
}

/*
 * Parses a user-enters-room push into a message of type 19. Its display text is the localized
 * enter template filled with the user's nickname from the body. Bad JSON returns early, with
 * nothing set beyond the type.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.utils.AppContext;

import org.json.JSONException;
import org.json.JSONObject;

public class EnterMessage extends MessageInfo {

    // 用户ID
    public static final String BODY_ID = "i";
    // 用户昵称
    public static final String BODY_NAME = "n";
    // 用户等级
    public static final String BODY_LEVEL = "l";
    //主播等级
    public static final String BODY_ANCHOR_LEVEL = "al";
    // 时间
    public static final String BODY_TIME = "t";
    // 性别
    public static final String BODY_XINGBIE = "gd";
    // 头像字段
    public static final String BODY_FACE_URL = "f";

    public EnterMessage(String msg) {
        type = 19;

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

        // The template takes one argument, the "n" nickname; a missing nickname is formatted as
        // "".
        mMessageDetail = String.format(AppContext.getContext().getResources().getString(R.string.lf_str_enter_msg),mBody.optString(BODY_NAME));
    }
}

/*
 * Parses a room chat message of type 16 and turns its text into display form through the
 * expression converter, which it picks by the sender's level. It also marks messages sent by the
 * current user and flags official super-manager senders.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baselib.commonwidget.expression.ExpressionConfig;
import com.youku.laifeng.baselib.support.model.UserInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage extends MessageInfo {

    // 用户ID
    public static final String BODY_ID = "i";
    // 用户昵称
    public static final String BODY_NAME = "n";
    // 具体内容
    public static final String BODY_MSG = "m";
    // 用户等级
    public static final String BODY_LEVEL = "l";
    // 是否是管理员
    public static final String BODY_GUANFANG = "gf";
    //主播等级
    public static final String BODY_ANCHOR_LEVEL = "al";
    // 给谁发送指定消息ID
    public static final String BODY_TO_ID = "ti";
    // 时间
    public static final String BODY_TIME = "t";
    // 性别
    public static final String BODY_XINGBIE = "gd";

    //勋章系统
    public static final String BODY_MEDALS = "oms";
    
    public enum ChatPersonIdentity{//聊天人身份问题
        Anchor,Guard,General,SuperManager
    }
    
    public ChatMessage(String msg) {
        type = 16;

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
        mMessageDetail = mBody.optString(BODY_MSG);

        // The level comes back as a string and is parsed. Levels above 9 use the full conversion:
        // 10 goes to getConvertStringWithRealName, while 9 goes to the low-level variant.
        int userLevel = Integer.valueOf(getBodyValueByKey(BODY_LEVEL));
        if (userLevel > 9) {
            mMessageDetail = ExpressionConfig.getInstance().getConvertStringWithRealName(mMessageDetail);
        } else {
            mMessageDetail = ExpressionConfig.getInstance().getConvertStringWithRealNameLowLv(mMessageDetail);
        }

        // 密语消息
        if (UserInfo.getInstance().getUserInfo() != null) {
            if (UserInfo.getInstance().getUserID().equals(mBody.optString(BODY_ID))) {
                // 2 marks a line whose sender id "i" equals the logged-in user's id.
                mGetOrPost = 2;
            }
        }
        
        // True only when "gf" reads as "1"; an absent key or any other value gives false.
        mIsSuperManager = "1".equals(mBody.optString(BODY_GUANFANG));
    }
}

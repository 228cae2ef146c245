/*
 * Parses gift pushes into messages whose display text, built from localized templates, names the
 * gift count, the gift name and an inline "xingmeng_gift_<id>" token. Both constructors feed
 * parseData, but only the String one sets type 17. parseData looks up the gift in the shared Gifts
 * catalogue and switches to anchor templates when the room's anchor sent it. It also marks lines
 * sent by the given user.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import com.youku.laifeng.baselib.R;
import com.youku.laifeng.baselib.support.gift.model.Gifts;
import com.youku.laifeng.baselib.support.model.BeanUserInfo;
import com.youku.laifeng.baselib.utils.AppContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessage extends MessageInfo {
    // 送礼消息
    public static final String SEND_GIFT = "sendGift";
    public static final String SEND_GIFT_TO_USER = "sendGift2User";

    // 送礼给个人头像字段
    public static final String BODY_FACE_URL = "f";
    // 性别
    public static final String BODY_XINGBIE = "gd";
    // 送礼人名称字段
    public static final String BODY_NAME = "n";
    // 礼物id
    public static final String BODY_GIFT_ID = "g";
    // 组合礼物数
    public static final String BODY_COMBO_COUNT = "cn";
    // 礼物数量
    public static final String BODY_GIFT_NUM = "q";
    // 单个礼物价格
    public static final String BODY_PRICE_COUNT = "c";
    // 收礼人名字
    public static final String BODY_TO_NAME = "tn";
    // 等级
    public static final String BODY_LEVEL = "l";
    // 主播等级
    public static final String BODY_ANCHOR_LEVEL = "al";
    public static final String BODY_COMBO_LEVEL = "cl";
    // 时间
    public static final String BODY_TIME = "t";
    // 奖励积分
    public static final String BODY_REWARD = "r";
    // 幸运礼物中奖详情
    public static final String BODY_REWARD_DETAILS = "rd";
    public static final String BODY_REWARD_DETAILS_M = "m";
    public static final String BODY_REWARD_DETAILS_Q = "q";
    public static final String BODY_REWARD_DETAILS_R = "r";
    /**
     * Sender id: parseData compares it with anchorId and with the id of the given user.
     */
    public static final String BODY_ID = "i";
    // 特效id
    public static final String BODY_PARAM_ID = "pm";
    public static final String BODY_GUANFANG = "gf";

    public static final String BODY_BEAN = "e";
    // VIP颜色
    public static final String BODY_VIP_COLOR = "fc";
    // 给谁发送指定消息ID
    public static final String BODY_TO_ID = "ti";
    // 收礼人等级
    public static final String BODY_TO_LEVEL = "tl";
    // 收礼人主播等级
    public static final String BODY_TO_ANCHOR_LEVEL = "tal";
    // 人气变化
    public static final String BODY_POPULARITY = "popularity";
    // 单人群发支持
    public static final String BODY_TARGET_INFOS = "targetInfos";
    // 当前用户在连麦中的麦位编号
    public static final String BODY_MIC_NO = "micNo";
    //勋章系统
    public static final String BODY_OMS = "oms";
    //礼物告警系统
    public static final String BODY_TMS = "tms";
    
    
    // 幸运礼物获奖
    public static final String EVENT_LUCKY_GIFT_MSG = "event_lucky_gift_msg";

    public GiftMessage(BeanUserInfo beanUserInfo, String msg, String anchorId) {
        type = 17;
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A null object from failed parsing makes parseData return at once, leaving only the type
        // set.
        parseData(beanUserInfo, jsonObject, anchorId);

    }

    public GiftMessage(BeanUserInfo beanUserInfo, JSONObject object, String anchorId) {
        parseData(beanUserInfo, object, anchorId);
    }

    /**
     * Stays false until parseData finds a known gift.
     */
    private boolean hasGift = false;

    public boolean hasGift() {
        return hasGift;
    }

    private void parseData(BeanUserInfo beanUserInfo, JSONObject jsonObject, String anchorId) {
        if (jsonObject == null) {
            return;
        }
        mRoomId = jsonObject.optString("roomid");
        mBody = jsonObject.optJSONObject("body");
        Gifts.BeanGift gift = Gifts.getInstance().getGiftById(mBody.optString(BODY_GIFT_ID));
        
        // A lookup that returns a gift with id "-1" counts as not found; the text below is still
        // built from that gift.
        if(gift.getId().equals("-1")){
            hasGift = false;
        }else{
            hasGift = true;
        }

        // A quantity above 1 uses the count template. For example, g "12" and q "3" give the
        // arguments "3", the gift name and "xingmeng_gift_12". A q of 1, 0 or missing uses the
        // template without a count.
        if (mBody.optInt(BODY_GIFT_NUM) > 1) {
            mMessageDetail = String.format(AppContext.getContext().getResources()
                    .getString(R.string.lf_str_gift_msg), mBody.optString(BODY_GIFT_NUM), gift
                    .getName(), "xingmeng_gift_" + mBody.optString(BODY_GIFT_ID));
        } else {
            mMessageDetail = String.format(AppContext.getContext().getResources()
                    .getString(R.string.lf_str_gift_msg_2), gift.getName(), "xingmeng_gift_" + mBody
                    .optString(BODY_GIFT_ID));
        }
        // The sender, not the receiver, is compared with anchorId; a null anchorId never matches.
        if (anchorId != null && anchorId.equals(mBody.optString(BODY_ID))) {
            mIsAnchor = true;
        }

        // When the anchor sent the gift, the text built above is replaced by the anchor templates,
        // which take the receiver name "tn" as their first argument.
        if (mIsAnchor) {
            if (mBody.optInt(BODY_GIFT_NUM) > 1) {
                mMessageDetail = String.format(AppContext.getContext().getResources()
                        .getString(R.string.lf_str_anchor_gift_msg), mBody
                        .optString(BODY_TO_NAME), mBody.optString(BODY_GIFT_NUM), gift
                        .getName(), "xingmeng_gift_" + mBody.optString(BODY_GIFT_ID));
            } else {
                mMessageDetail = String.format(AppContext.getContext().getResources()
                        .getString(R.string.lf_str_anchor_gift_msg_2), mBody
                        .optString(BODY_TO_NAME), gift.getName(), "xingmeng_gift_"
                        + mBody.optString(BODY_GIFT_ID));
            }

        }

        // 2 marks a gift sent by the user given as beanUserInfo; a null beanUserInfo skips the
        // check.
        if (beanUserInfo != null
                && beanUserInfo.getId().equals(mBody.optString(BODY_ID))) {
            mGetOrPost = 2;
        }
    }

    /**
     * Returns the array under the key, such as "targetInfos", or null when the key is absent or
     * its value is not an array.
     */
    public JSONArray getBodyArrayByKey(String key) {
        return mBody.optJSONArray(key);
    }
    
}

/*
 * Message of type 18 for a gift event. It records whether the gift id in the body is known locally
 * and builds a display line from the sender name, count and gift name. The line ends with
 * "xingmeng_gift_" followed by the gift id.
 */
package com.youku.crazytogether.app.modules.livehouse.model.chatdata;

import com.youku.laifeng.baselib.support.model.chatdata.MessageInfo;
import com.youku.laifeng.baselib.utils.LFBaseWidget;
import com.youku.laifeng.core.R;
import com.youku.laifeng.lib.gift.common.model.Gifts;

import org.json.JSONException;
import org.json.JSONObject;

public class BigGiftMessage extends MessageInfo {

	public BigGiftMessage(String messageSrc) {
		super();
		super.type = 18;
		JSONObject object = null;
		try {
			object = new JSONObject(messageSrc);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (object != null) {
			super.mRoomId = object.optString("roomid");
			super.mBody = object.optJSONObject("body");

			// hasGift is true only when the lookup returns a gift whose own id is not "-1".
			if (Gifts.getInstance().getGiftById(super.mBody.optString(BODY_GIFT_ID)) != null) {
				if ("-1".equals(Gifts.getInstance().getGiftById(super.mBody.optString(BODY_GIFT_ID)).getId())) {
					hasGift = false;
				} else {
					hasGift = true;
				}
			} else {
				hasGift = false;
			}

			try {
				// The count defaults to 1 when "q" is missing or not a number, so only counts of 2
				// or more use the format with a quantity. For example, q=5 picks lf_str_gift_msg,
				// and q=1 or no q picks lf_str_gift_msg_2.
				if (super.mBody.optInt(BODY_GIFT_NUM, 1) > 1) {
					String usage = LFBaseWidget.getApplicationContext().getResources().getString(R.string.lf_str_gift_msg);
					String result = String.format(usage, super.mBody.optString(BODY_NAME), // 用户名称
							super.mBody.optString(BODY_GIFT_NUM), // 数量
							Gifts.getInstance().getGiftById(super.mBody.optString(BODY_GIFT_ID)).getName());// 礼物名称

					// With gift id "12" the stored detail is the formatted text followed directly
					// by xingmeng_gift_12.
					super.mMessageDetail = result + "xingmeng_gift_" + super.mBody.optString(BODY_GIFT_ID);
				} else {
					String usage = LFBaseWidget.getApplicationContext().getResources().getString(R.string.lf_str_gift_msg_2);
					String result = String.format(usage, super.mBody.optString(BODY_NAME), // 用户名称
							Gifts.getInstance().getGiftById(super.mBody.optString(BODY_GIFT_ID)).getName());// 礼物名称
					super.mMessageDetail = result + "xingmeng_gift_" + super.mBody.optString(BODY_GIFT_ID);
				}
			} catch (NullPointerException e) {
				// Reached when the gift lookup returns null and getName is called on it, leaving
				// the detail empty.
				super.mMessageDetail = "";
			}
		}

	}

	public static final String BODY_NAME = "n";
	public static final String BODY_TO_NAME = "tn";
	public static final String BODY_GIFT_ID = "g";
	public static final String BODY_GIFT_NUM = "q";
	public static final String BODY_REWARD = "r";
	public static final String BODY_TIME = "t";
	public static final String BODY_FACE_URL = "f";
	public static final String BODY_ROOM_ID = "rm";
	public static final String BODY_XINGBIE = "gd";

	private boolean hasGift = false;

	public boolean hasGift() {
		return hasGift;
	}
}

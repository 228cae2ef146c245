/*
 * Converts a gift socket payload into a TYPE_GIFT chat line. Parsing fills the room id and body,
 * and the gift id is looked up in the shared Gifts catalogue both to set hasGift and to get the
 * gift name for a localized template. If the sender id equals the anchor id in the current
 * RoomInfo, the line is rebuilt from an anchor template that names the receiver. If the sender id
 * equals the logged-in user's id, the message is marked MSG_POST.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.R;
import com.youku.laifeng.libcuteroom.model.data.Gifts;
import com.youku.laifeng.libcuteroom.model.data.RoomInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GiftMessage extends MessageInfo {

	public static final String BODY_TO_ID = "ti";
	public static final String BODY_ID = "i";

	public static final String BODY_NAME = "n";

	public static final String BODY_GIFT_ID = "g";

	public static final String BODY_XINGBIE = "gd";
	
	public static final String BODY_GIFT_NUM = "q";

	public static final String BODY_BEAN = "e";

	public static final String BODY_REWARD = "r";

	public static final String BODY_TIME = "t";

	public static final String BODY_LEVEL = "l";

	public static final String BODY_TO_LEVEL = "tl";

	public static final String BODY_ANCHOR_LEVEL = "al";

	public static final String BODY_TO_ANCHOR_LEVEL = "tal";

	public static final String BODY_REWARD_DETAILS = "rd";

	public static final String BODY_TO_NAME = "tn";

	public static final String BODY_REWARD_DETAILS_R = "r";

	public static final String BODY_REWARD_DETAILS_Q = "q";

	public static final String BODY_GUANFANG = "gf";

	public static final String BODY_PRICE_COUNT = "c";
	//参与活动id
	public static final String BODY_PARAM_ID = "pm";
	
	public static final String SEND_GIFT = "sendGift";

	private boolean hasGift = false;

	public GiftMessage(String gift) {
		type = MessageInfo.TYPE_GIFT;
		JSONObject ob = null;
		try {
			ob = new JSONObject(gift);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);

			// Only a returned gift whose id is "-1" counts as no gift, and any other returned
			// entry sets hasGift to true.
			if (Gifts.getInstance().getGiftById(mBody.optString(BODY_GIFT_ID))
					.getId().equals("-1")) {
				hasGift = false;
			} else {

				hasGift = true;
			}

			// A missing or non-numeric count reads as 0. The last format argument is always the gift id
			// with the "xingmeng_gift_" prefix.
			if (mBody.optInt(BODY_GIFT_NUM) > 1) {
				// With a count above one the template gets the count, gift name and tag, so q=5
				// passes three arguments. Otherwise it gets only the name and the tag.
				String result = LibAppApplication.getInstance().getResources()
						.getString(R.string.str_gift_msg);
				mMessageDetail = String.format(result,
						mBody.optString(BODY_GIFT_NUM), Gifts.getInstance()
								.getGiftById(mBody.optString(BODY_GIFT_ID))
								.getName(), "xingmeng_gift_" +mBody.optString(BODY_GIFT_ID));
			} else {
				String result = LibAppApplication.getInstance().getResources()
						.getString(R.string.str_gift_msg_2);
				mMessageDetail = String.format(result, Gifts.getInstance()
						.getGiftById(mBody.optString(BODY_GIFT_ID)).getName(), "xingmeng_gift_" +mBody.optString(BODY_GIFT_ID));
			}

			// 判断送礼者是否为主播
			if (RoomInfo.getInstance().getRoomInfo() != null
					&& RoomInfo.getInstance().getRoomInfo()
							.getAnchorInfoByKey("id")
							.equals(mBody.optString(BODY_ID)))
				mIsAnchor = true;

			// When the sender is the anchor, the detail built above is replaced by one whose first
			// argument is the receiver name from "tn", with the same count threshold. So q=2
			// passes tn, count, name and tag, and q=1 passes tn, name and tag.
			if (mIsAnchor) {
				if (mBody.optInt(BODY_GIFT_NUM) > 1) {
					String resultA = LibAppApplication.getInstance()
							.getResources().getString(R.string.str_anchor_gift_msg);
					mMessageDetail = String.format(resultA, mBody.optString(BODY_TO_NAME),
							mBody.optString(BODY_GIFT_NUM), Gifts.getInstance()
									.getGiftById(mBody.optString(BODY_GIFT_ID))
									.getName(), "xingmeng_gift_" +mBody.optString(BODY_GIFT_ID));
				} else {
					String resultA = LibAppApplication.getInstance().getResources()
							.getString(R.string.str_anchor_gift_msg_2);
					mMessageDetail = String.format(resultA, mBody
							.optString(BODY_TO_NAME), Gifts.getInstance()
							.getGiftById(mBody.optString(BODY_GIFT_ID)).getName(), "xingmeng_gift_" +mBody.optString(BODY_GIFT_ID));
				}

			}

			// A message whose sender id matches the logged-in user becomes MSG_POST, and every
			// other message keeps the base MSG_GET.
			if (LibAppApplication.getLibInstance().getUserInfo() != null
					&& LibAppApplication.getLibInstance().getUserInfo().getId()
							.equals(mBody.optString(BODY_ID))) {
				mGetOrPost = MessageInfo.MSG_POST;
			}
		}
	}

	public boolean hasGift() {
		return hasGift;
	}

	/**
	 * Returns the parsed body's array under key, or null when the key is absent or its value is
	 * not an array. It needs a non-null body.
	 */
	public JSONArray getBodyArrayByKey(String key){
		return mBody.optJSONArray(key);
	}
}

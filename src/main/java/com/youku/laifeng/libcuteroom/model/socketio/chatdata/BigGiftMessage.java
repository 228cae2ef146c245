/*
 * Turns a big-gift socket payload into a TYPE_BIG_GIFT chat line. After parsing, it looks the gift
 * id up in the shared Gifts catalogue to set hasGift. It then fills a localized template with the
 * sender name, the count when it is above one, and the gift name, and appends "xingmeng_gift_"
 * plus the gift id to the text.
 */
package com.youku.laifeng.libcuteroom.model.socketio.chatdata;

import com.youku.laifeng.libcuteroom.LibAppApplication;
import com.youku.laifeng.libcuteroom.R;
import com.youku.laifeng.libcuteroom.model.data.Gifts;

import org.json.JSONException;
import org.json.JSONObject;

public class BigGiftMessage extends MessageInfo {
	public static final String BODY_ROOM_ID = "rm";
	public static final String BODY_NAME = "n";
	public static final String BODY_FACE_URL = "f";
	public static final String BODY_XINGBIE = "gd";
	public static final String BODY_GIFT_ID = "g";
	public static final String BODY_GIFT_NUM = "q";
	public static final String BODY_REWARD = "r";
	public static final String BODY_TIME = "t";
	public static final String BODY_TO_NAME = "tn";
	public static final String SEND_BIG_GIFT = "sendBigGift";

	private boolean hasGift = false;

	public BigGiftMessage( String gift ) {
		type = MessageInfo.TYPE_BIG_GIFT;
		JSONObject ob = null;
		try {
			ob = new JSONObject(gift);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (ob != null) {
			mRoomId = ob.optString(MessageInfo.ROOM_ID);
			mBody = ob.optJSONObject(MessageInfo.BODY);
			
			// hasGift is false both when the catalogue returns no entry and when the entry it
			// returns has id "-1".
			if (Gifts.getInstance().getGiftById(
					mBody.optString(BODY_GIFT_ID)) == null) {
				hasGift = false;
			} else {
				hasGift = !"-1".equals(Gifts.getInstance().getGiftById(
						mBody.optString(BODY_GIFT_ID)).getId());
			}
			try {
				// The count is read as a string and converted, so "3" takes the three-argument
				// template and "1" or "0" takes the two-argument one.
				if (Integer.valueOf(mBody.optString(BODY_GIFT_NUM)) > 1) {
					String result = LibAppApplication.getInstance()
							.getResources().getString(R.string.str_gift_msg);
					mMessageDetail = String.format(result,
							mBody.optString(BODY_NAME),
							mBody.optString(BODY_GIFT_NUM), Gifts
									.getInstance()
									.getGiftById(mBody.optString(BODY_GIFT_ID))
									.getName())
							+ "xingmeng_gift_"
							+ mBody.optString(BODY_GIFT_ID);
				} else {
					String result = LibAppApplication.getInstance()
							.getResources().getString(R.string.str_gift_msg_2);
					mMessageDetail = String.format(result,
							mBody.optString(BODY_NAME), Gifts.getInstance()
									.getGiftById(mBody.optString(BODY_GIFT_ID))
									.getName())
							+ "xingmeng_gift_"
							+ mBody.optString(BODY_GIFT_ID);
				}
			} catch (NullPointerException e) {
				// A null pointer while building the text, as from a gift id the catalogue does not
				// know, leaves an empty detail instead of a partial one.
				mMessageDetail = "";
			}
		}
	}

	public boolean hasGift() {
		return hasGift;
	}
}

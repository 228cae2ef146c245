/*
 * Parses a live-room statistics frame. It takes the target user and room ids from the top level
 * and copies the numeric and flag values from the body into public fields. Keys missing from the
 * body leave 0 or false.
 */
package com.youku.laifeng.baselib.support.model.chatdata;

import org.json.JSONException;
import org.json.JSONObject;

public class ScreenStatInfo extends MessageInfo {
	public int p;
	public int cd;
	public int af;   //相对开场的关注增粉数
	public int gn;
	public int cr;
	public int as;
	public int pn;
	public int pt;
	public int sp;
	public long h;
	public boolean dc;
	public int uc;

	public ScreenStatInfo(String jsonStr) {
		try {
			JSONObject jsobj = new JSONObject(jsonStr);
			mTargetuserId = jsobj.optString(TARGET_USER_ID);
			mRoomId = jsobj.optString(ROOM_ID);
			mBody = jsobj.optJSONObject(BODY);
			// Without a body, only the two ids are set and every statistic stays zero or false.
			if (mBody == null) {
				return;
			}

			p = mBody.optInt("p"); //人气值
			cd = mBody.optInt("cd"); //直播第几分钟
			af = mBody.optInt("af");
			gn = mBody.optInt("gn");
			cr = mBody.optInt("cr");
			as = mBody.optInt("as"); //分数
			pn = mBody.optInt("pn"); //翻页
			pt = mBody.optInt("pt"); //分数
			sp = mBody.optInt("sp"); //分数
			h = mBody.optLong("h"); //热度
			dc = mBody.optBoolean("dc"); // 是否是最高级别关点
			uc = mBody.optInt("uc");

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}

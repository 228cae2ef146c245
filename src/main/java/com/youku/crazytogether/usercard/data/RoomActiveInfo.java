/*
 * Carries a room activity record of short-keyed fields, read from a JSON object by matching key
 * names and written to a Parcel. Absent keys become 0 or empty strings through the opt getters.
 */
package com.youku.crazytogether.usercard.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class RoomActiveInfo implements Parcelable {
	public int isF = 0; // 是否已关注
	public String ln = ""; // 等级
	public String sn = ""; // 头衔
	public long ee = 0; // 进场经验
	public long ul = 0; // 上场经验
	public long ns = 0; // 贵族状态
	public long ue = 0; // 升级经验
	public long rk = 0; // 排名
	public long us = 0; // 用户评分

	/**上周热度值*/
	public long se = 0;
	public long mi = 0;

	public RoomActiveInfo() {
	}

	public RoomActiveInfo(JSONObject data) {
		isF = data.optInt("isF");
		ln = data.optString("ln");
		sn = data.optString("sn");
		ee = data.optLong("ee");
		ul = data.optLong("ul");
		ns = data.optLong("ns");
		ue = data.optLong("ue");
		rk = data.optLong("rk");
		us = data.optLong("us");
		se = data.optLong("se");
		mi = data.optLong("mi");
	}

	public static final Parcelable.Creator<RoomActiveInfo> CREATOR = new RoomActiveInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Field order and types here define the parcel layout: a reader must take isF as an int,
		// ln and sn as strings, then eight longs in this sequence.
		dest.writeInt(isF);
		dest.writeString(ln);
		dest.writeString(sn);
		dest.writeLong(ee);
		dest.writeLong(ul);
		dest.writeLong(ns);
		dest.writeLong(ue);
		dest.writeLong(rk);
		dest.writeLong(us);
		dest.writeLong(se);
		dest.writeLong(mi);
	}
}

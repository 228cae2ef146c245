/*
 * Holds one sponsor entry, parsed from a JSON object with opt getters and written to a Parcel
 * field by field for transfer between Android components.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Sponsor implements Parcelable {
    public String id = "";
    public String uid;  // 用户ID 
    public int ul;   // 等级 
    public int role;     // 身份id
    public String nn;    // 用户昵称 
    public int q;
    public long tt;
    public String furl;  // 用户头像
    public int lisState;
    public int acknowledgeState;

	public Sponsor() {
	}

	public Sponsor(JSONObject o) {
		id = o.optString("");
		uid = o.optString("uid");
		ul = o.optInt("");
		role = o.optInt("role");
		nn = o.optString("nn");
		q = o.optInt("");
		tt = o.optLong("");
		furl = o.optString("furl");
		// acknowledgeState is read from the "status" key, while lisState is not set by this
		// constructor and stays 0.
		acknowledgeState = o.optInt("status");
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Ten values are written in the order id, uid, ul, role, nn, q, tt, furl, lisState,
		// acknowledgeState, and SponsorCreator must read them in that same order.
		dest.writeString(id);
		dest.writeString(uid);
		dest.writeInt(ul);
		dest.writeInt(role);
		dest.writeString(nn);
		dest.writeInt(q);
		dest.writeLong(tt);
		dest.writeString(furl);
		dest.writeInt(lisState);
		dest.writeInt(acknowledgeState);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<Sponsor> CREATOR = new SponsorCreator();
}

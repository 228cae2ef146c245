/*
 * Holds one feed item read from a JSON object, where an int item type picks which keys the
 * constructor copies into the public fields. It also passes the item between Android components as
 * a Parcelable. Only id, name, tabUrl and link survive parceling: writeToParcel writes them, and
 * the private Parcel constructor reads them back through CREATOR in the same order.
 */
package com.youku.util.data;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class HomeInfo implements Parcelable {
	public String id;
	public String name;
	public String tabUrl;
	public String postUrl;
	public String link;
	public String desc;
	public long time;
	public boolean showing;
	public int cid;
	public String theme;
	/**
	 * Starts at -1, so items of any type other than 3 or 5 keep -1. Those two branches overwrite
	 * it with optInt("type"), which yields 0 when the key is absent.
	 */
	public int roomType = -1;
	public String cname;
	public int online;
	public String nickName;
	public String rid;
	public String furl;
	public long st;
	public String aid;
	public String nn;
	public String al;
	public String cl;
	public String scl;
	public String level;
	/**
	 * Filled from the JSON "type" key only for item types 4 and 11. Elsewhere it stays 0, and it
	 * never holds the constructor argument.
	 */
	public int type;
	public String picUrl;
	public long liveCount;
	public long catagory;
	
	public HomeInfo() {
		
	}
	
	public HomeInfo(String id) {
		this.id = id;
	}
	
	// The item type decides which JSON keys are read
	public HomeInfo(JSONObject o, int type) {
		// Missing keys never throw: optString gives "", optLong and optInt give 0, and optBoolean
		// gives false. A type with no branch, such as 7, leaves every field at its default, with
		// roomType at -1.
		if (type == 1) {
			id = o.optString("id");
			name = o.optString("name");
			postUrl = o.optString("postUrl");
			time = o.optLong("time");
			showing = o.optBoolean("showing");
			link = o.optString("link");
		} else if (type == 8) {
			id = o.optString("id");
			name = o.optString("name");
			tabUrl = o.optString("tabUrl");
			link = o.optString("link");
		} else if (type == 3) {
			aid = o.optString("aid");
			rid = o.optString("rid");
			nn = o.optString("nn");
			al = o.optString("al");
			cl = o.optString("cl");
			scl = o.optString("scl");
			level = o.optString("level");
			online = o.optInt("online");
			link = o.optString("link");
			roomType = o.optInt("type");
		} else if (type == 2) {
			aid = o.optString("aid");
			rid = o.optString("rid");
			al = o.optString("al");
			furl = o.optString("furl");
			showing = o.optBoolean("showing");
			st = o.optLong("st");
			link = o.optString("link");
			nn = o.optString("nn");
		} else if (type == 4) {
			name = o.optString("name");
			postUrl = o.optString("postUrl");
			time = o.optLong("time");
			showing = o.optBoolean("showing");
			desc = o.optString("desc");
			// The this. prefix is required because the parameter named type hides the field here.
			this.type = o.optInt("type");
			link = o.optString("link");
			furl = o.optString("furl");
		} else if (type == 5) {
			aid = o.optString("aid");
			rid = o.optString("rid");
			nn = o.optString("nn");
			al = o.optString("al");
			cl = o.optString("cl");
			scl = o.optString("scl");
			roomType = o.optInt("type");
			online = o.optInt("online");
			link = o.optString("link");
		} else if (type == 1) {
			id = o.optString("id");
			name = o.optString("name");
			postUrl = o.optString("postUrl");
			time = o.optLong("time");
			showing = o.optBoolean("showing");
		} else if (type == 9) {
			liveCount = o.optLong("liveCount");
			// The key is spelled exactly as the field, so both must change together.
			catagory = o.optLong("catagory");
			name = o.optString("name");
			picUrl = o.optString("picUrl");
		} else if (type == 11) {
			aid = o.optString("aid");
			showing = o.optBoolean("showing");
			this.type = o.optInt("type");
			nn = o.optString("nn");
		}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order id, name, tabUrl, link must match the reads in the Parcel constructor, or
		// values land in the wrong fields.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(tabUrl);
		dest.writeString(link);
	}

	/**
	 * Android looks up this static field by the name CREATOR to rebuild parceled instances.
	 */
	public static final Parcelable.Creator<HomeInfo> CREATOR = new Creator<HomeInfo>() {
		public HomeInfo createFromParcel(Parcel in) {
			return new HomeInfo(in);
		}

		public HomeInfo[] newArray(int size) {
			return new HomeInfo[size];
		}
	};

	private HomeInfo(Parcel in) {
		id = in.readString();
		name = in.readString();
		tabUrl = in.readString();
		link = in.readString();
	}
}

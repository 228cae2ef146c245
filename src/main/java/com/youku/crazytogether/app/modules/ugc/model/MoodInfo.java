/*
 * A mood attached to a feed entry, made of an id and a description. It is read from a JSON object,
 * copied, or carried across a Parcel together with the inherited type.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class MoodInfo extends DeviceInfo implements Parcelable {

	public int moodId;
	public String desc;

	public final String ITEM_ID = "id";
	public final String ITEM_DESC = "desc";

	public MoodInfo(){
	}

	/**
	 * Copies moodId and desc only, so the inherited type keeps its default.
	 */
	public MoodInfo(MoodInfo moodInfo){
		this.moodId = moodInfo.moodId ;
		this.desc = moodInfo.desc ;
	}

	/**
	 * A null object leaves moodId 0 and desc null. FansWallGraphicObject passes null when
	 * "content" is missing.
	 */
	public MoodInfo(JSONObject jsonObj) {
		if (jsonObj != null) {
			moodId = jsonObj.optInt(ITEM_ID);
			desc = jsonObj.optString(ITEM_DESC);
		}
	}

	public static final Creator<MoodInfo> CREATOR = new Creator<MoodInfo>() {
		@Override
		public MoodInfo createFromParcel(Parcel input) {
			MoodInfo moodInfo = new MoodInfo() ;
			moodInfo.type = input.readInt();
			moodInfo.moodId = input.readInt();
			moodInfo.desc = input.readString();
			return moodInfo;
		}

		@Override
		public MoodInfo[] newArray(int size) {
			return new MoodInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order type, moodId, desc must match the reads in CREATOR.
		dest.writeInt(type);
		dest.writeInt(moodId);
		dest.writeString(desc);
	}
}

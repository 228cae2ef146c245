/*
 * One image variant with its type, size and URL, read from JSON or from a Parcel. PictureInfo uses
 * type 1 for the original and type 2 for the thumbnail.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Picture implements Parcelable {

	public int type;
	public int width;
	public int height;
	public String url;

	private final String typeKey = "type";
	private final String widthKey = "width";
	private final String heightKey = "height";
	private final String urlKey = "url";

	public Picture(){
	}

	/**
	 * Absent keys give 0 for the numbers and an empty string for url.
	 */
	public Picture(JSONObject jsonObject){
		type = jsonObject.optInt(typeKey);
		width = jsonObject.optInt(widthKey);
		height = jsonObject.optInt(heightKey);
		url = jsonObject.optString(urlKey);
	}

	public static final Creator<Picture> CREATOR = new Creator<Picture>() {
		@Override
		public Picture createFromParcel(Parcel in) {
			return new Picture(in);
		}

		@Override
		public Picture[] newArray(int size) {
			return new Picture[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(type);
		dest.writeInt(width);
		dest.writeInt(height);
		dest.writeString(url);
	}

	/**
	 * Private and reached only through CREATOR. It reads in the same order that writeToParcel
	 * writes.
	 */
	private Picture(Parcel in){
		type = in.readInt();
		width = in.readInt();
		height = in.readInt();
		url = in.readString();
	}

}

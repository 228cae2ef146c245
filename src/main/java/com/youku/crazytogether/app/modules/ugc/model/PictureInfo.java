/*
 * One picture of a feed entry, parsed from a JSON object whose "images" array holds Picture
 * variants. The parser keeps every variant and also picks out two URLs by variant type. The Parcel
 * code moves the id, the list and both URLs in one fixed order.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureInfo implements Parcelable {

	public List<Picture> pictures = new ArrayList<>();
	public int ID;
	public String originalUrl;
	public String thumbnailUrl;

	private final String idKey = "id";
	private final String imagesKey = "images";

	public PictureInfo(){

	}

	/**
	 * The object must be non-null. A missing "images" array leaves the list empty and both URLs
	 * null.
	 */
	public PictureInfo(JSONObject jsonObject){
		ID = jsonObject.optInt(idKey);
		JSONArray jsonImagesArray = jsonObject.optJSONArray(imagesKey);
		if (jsonImagesArray != null) {
			for (int i = 0; i < jsonImagesArray.length();i++){
				try {
					JSONObject jsonObject2 = jsonImagesArray.getJSONObject(i);
					Picture picture = new Picture(jsonObject2);
					// Type 1 sets originalUrl and type 2 sets thumbnailUrl, and a later variant of
					// the same type overwrites an earlier one. For example, images [type 2 url a,
					// type 1 url b] give thumbnailUrl a, originalUrl b and two pictures. Variants
					// of other types are only added to the list.
					if (picture.type == 1){
						originalUrl = picture.url ;
					}else if (picture.type == 2){
						thumbnailUrl = picture.url ;
					}
					pictures.add(picture);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
		@Override
		public PictureInfo createFromParcel(Parcel in) {
			PictureInfo pictureInfo = new PictureInfo();
			pictureInfo.ID = in.readInt();
			pictureInfo.pictures = new ArrayList<>();
			// readList with a null class loader reads back the Picture objects that writeList
			// wrote.
			in.readList(pictureInfo.pictures,null);
			pictureInfo.originalUrl = in.readString();
			pictureInfo.thumbnailUrl = in.readString();
			return pictureInfo;
		}

		@Override
		public PictureInfo[] newArray(int size) {
			return new PictureInfo[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(ID);
		dest.writeList(pictures);
		dest.writeString(originalUrl);
		dest.writeString(thumbnailUrl);
	}

}

/*
 * Holds the images of one wall post, parsed from a JSON object and passed between components as a
 * Parcelable. The list keeps every parsed Picture in array order.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureInfo implements Parcelable {
    public int ID;
    public List<Picture> pictures = new ArrayList<Picture>();
    public String originalUrl;
    public String thumbnailUrl;


    private final String idKey = "";
    private final String picturesKey = "images";

    public PictureInfo() {
    }

    public PictureInfo(JSONObject obj) {
        ID = obj.optInt(idKey);
        JSONArray urls = obj.optJSONArray(picturesKey);
        // A missing or non-array images value makes optJSONArray return null, which skips the loop
        // and leaves pictures empty and both URLs null.
        for (int j = 0; urls != null && j < urls.length(); j++) {
            JSONObject object;
            try {
                object = urls.getJSONObject(j);
                Picture picture = new Picture(object);
                // When several entries share type 1 or type 2, the last one sets the URL. Entries
                // of any other type are still added to the list but set no URL.
                if (picture.type == 1) {
                    originalUrl = picture.url;
                } else if (picture.type == 2) {
                    thumbnailUrl = picture.url;
                }
                pictures.add(picture);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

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

    public static final Parcelable.Creator<PictureInfo> CREATOR = new PictureInfoCreator();
}

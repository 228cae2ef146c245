/*
 * Groups the images of one fans-wall picture, parsed from a JSON object with an id and an "images"
 * array or restored from a Parcel. While parsing, each image is appended to pictureList, and those
 * of type 1 and type 2 also set thumbnailUrl and originalUrl. writeToParcel and CREATOR move ID,
 * the list and both URLs in one fixed order.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PictureInfo implements Parcelable {
    private static transient IpChange $ipChange;
    /**
     * Taken from the "id" key; 0 when the key is absent.
     */
    public int ID;
    public List<Picture> pictureList = new ArrayList<>();
    /**
     * Both URLs stay null unless an image of the matching type appears in the array.
     */
    public String thumbnailUrl;
    public String originalUrl;

    private final String ITEM_ID = "id";
    private final String ITEM_UID = "images";

    public PictureInfo() {

    }

    /**
     * jsonObj must be non-null: unlike MoodInfo, there is no null check, so optInt on null throws
     * NullPointerException.
     */
    public PictureInfo(JSONObject jsonObj) {
        ID = jsonObj.optInt(ITEM_ID);

        JSONArray pictureArray = jsonObj.optJSONArray(ITEM_UID);
        // With no "images" array the object keeps an empty pictureList and null URLs.
        if (pictureArray == null) {
            return;
        }

        for (int i = 0; i < pictureArray.length(); i++) {
            try {
                JSONObject item = pictureArray.getJSONObject(i);
                Picture picture = new Picture(item);
                // Later images overwrite earlier ones of the same type; for images typed 1 "a", 1
                // "b", 2 "c", thumbnailUrl ends as "b" and originalUrl as "c".
                if (picture.type == 1) {
                    thumbnailUrl = picture.url;
                } else if (picture.type == 2) {
                    originalUrl = picture.url;
                }

                // Every parsed image is kept in order, including those whose type set a URL; an
                // entry that is not an object throws in getJSONObject and is skipped.
                pictureList.add(picture);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    public static final Creator<PictureInfo> CREATOR = new Creator<PictureInfo>() {
        private static transient IpChange $ipChange;

        // Reads ID, the list, then both URLs, matching writeToParcel; the list is recreated
        // because readList appends to the one it is given.
        public PictureInfo createPictureInfo(Parcel in) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29322")) {
                return (PictureInfo) change.ipc$dispatch("29322", new Object[]{this, in});
            }
            PictureInfo pictureInfo = new PictureInfo();
            pictureInfo.ID = in.readInt();
            pictureInfo.pictureList = new ArrayList<>();
            in.readList(pictureInfo.pictureList, Picture.class.getClassLoader());
            pictureInfo.thumbnailUrl = in.readString();
            pictureInfo.originalUrl = in.readString();
            return pictureInfo;
        }

        @Override
        public PictureInfo createFromParcel(Parcel in) {
            return createPictureInfo(in);
        }

        public PictureInfo[] createPictureInfoArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "29324")) {
                return (PictureInfo[]) change.ipc$dispatch("29324", new Object[]{this, size});
            }
            return new PictureInfo[size];
        }

        @Override
        public PictureInfo[] newArray(int size) {
            return createPictureInfoArray(size);
        }
    };

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29287")) {
            return (int) change.ipc$dispatch("29287", new Object[]{this});
        }
        return 0;
    }

    /**
     * The list goes through writeList, so each Picture is stored by Parcel's generic value rules
     * and is read back with Picture's class loader.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "29299")) {
            change.ipc$dispatch("29299", new Object[]{this, dest, flags});
            return;
        }
        dest.writeInt(ID);
        dest.writeList(pictureList);
        dest.writeString(thumbnailUrl);
        dest.writeString(originalUrl);
    }
}

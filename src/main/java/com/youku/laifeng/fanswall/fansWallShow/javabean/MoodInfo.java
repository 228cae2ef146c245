/*
 * Holds one mood post on the wall: a numeric id and its text. It can be built from a JSON object,
 * copied from another instance, or written to a Parcel.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 说说类
 */
public class MoodInfo extends FansWallCommentBase implements Parcelable {
    public final String ITEM_ID = "";
    public final String ITEM_DESC = "desc";

    public int moodId;
    public String desc;

    public MoodInfo() {

    }

    public MoodInfo(JSONObject obj) {
        // A null object leaves moodId at 0 and desc null. Absent keys give 0 and an empty string.
        if (null != obj) {
            moodId = obj.optInt(ITEM_ID);
            desc = obj.optString(ITEM_DESC);
        }
    }

    public MoodInfo(MoodInfo info) {
        super();
        moodId = info.moodId;
        desc = info.desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The inherited item type goes first, so a reader must take item type, id, then text, in
        // that order.
        dest.writeInt(this.itemType);
        dest.writeInt(this.moodId);
        dest.writeString(this.desc);
    }

    public static final Parcelable.Creator<MoodInfo> CREATOR = new MoodInfoCreator();
}

/*
 * Holds one user's praise entry, built either from a JSON object or from a Parcel, and written
 * back to a Parcel to pass between Android components. The JSON constructor and the Parcel pair
 * are independent paths, and only the Parcel pair must agree on field order.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class PraiseInfo implements Parcelable {
    private final String ITEM_ID = "id";
    private final String ITEM_UID = "uid";
    private final String ITEM_ROLE = "role";
    private final String ITEM_NN = "nn";
    private final String ITEM_TT = "tt";
    private final String ITEM_FURL = "furl";
    private final String ITEM_UL = "ul";

    public int ID;
    public String uID;// 用户Id
    public int role;// 用户身份类型
    public String nn;// 用户昵称
    public long tt;// praise 时间
    public String furl;// 用户头像地址
    public int ul;// 用户等级

    public PraiseInfo() {
    }


    /**
     * Missing or unconvertible keys fall back to the opt defaults (0 for the numeric fields and an
     * empty string for the text fields), so an incomplete object builds without throwing.
     */
    public PraiseInfo(JSONObject itemObj) {
        this.ID = itemObj.optInt(ITEM_ID);
        this.uID = itemObj.optString(ITEM_UID);
        this.role = itemObj.optInt(ITEM_ROLE);
        this.nn = itemObj.optString(ITEM_NN);
        this.tt = itemObj.optLong(ITEM_TT);
        this.furl = itemObj.optString(ITEM_FURL);
        this.ul = itemObj.optInt(ITEM_UL);
    }

    public int describeContents() {
        return 0;
    }




    public static final Creator<PraiseInfo> CREATOR = new Creator<PraiseInfo>() {
        @Override
        public PraiseInfo createFromParcel(Parcel source) {
            // Reads in exactly the order writeToParcel writes: int, string, int, string, long,
            // string, int. Reordering either side shifts every later value.
            PraiseInfo media = new PraiseInfo();
            media.ID = source.readInt();
            media.uID = source.readString();
            media.role = source.readInt();
            media.nn = source.readString();
            media.tt = source.readLong();
            media.furl = source.readString();
            media.ul = source.readInt();
            return media;
        }

        @Override
        public PraiseInfo[] newArray(int size) {
            return new PraiseInfo[size];
        }
    };

    /**
     * Field order here is the contract for createFromParcel; a new field must be added at the same
     * position in both.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(ID);
        parcel.writeString(uID);
        parcel.writeInt(role);
        parcel.writeString(nn);
        parcel.writeLong(tt);
        parcel.writeString(furl);
        parcel.writeInt(ul);
    }
}

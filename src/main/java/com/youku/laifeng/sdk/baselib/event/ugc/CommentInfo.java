/*
 * Holds one comment record. It can be built from a JSON object or rebuilt from a Parcel, and it
 * writes itself back to a Parcel in the same order the CREATOR reads. Sorting these records
 * through compareTo orders them by the long tt, smallest first.
 */
package com.youku.laifeng.sdk.baselib.event.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * compareTo looks only at tt, so two records with equal tt compare as 0 whatever their other
 * fields hold. Because Comparable is used raw, the argument is cast, and anything but a
 * CommentInfo throws ClassCastException.
 */
public class CommentInfo extends CommentBase implements Parcelable, Comparable {

    public long ID;
    public String uID;
    public int role;
    public int ul;
    public String tuid;
    public String tnn;
    public String nn;
    public long tt;
    /**
     * 全身数据的json字段和CommentInfo的属性映射
     */
    public String furl = "";
    /**
     * These are the keys the JSON constructor reads, one per field, except that the con key fills
     * the inherited content field.
     */
    private final String ITEM_FURL = "furl";
    private final String ITEM_ID = "id";
    private final String ITEM_UID = "uid";
    private final String ITEM_ROLE = "role";
    private final String ITEM_UL = "ul";
    private final String ITEM_GENDER = "gender";
    private final String ITEM_NN = "nn";
    private final String ITEM_TUID = "tuid";
    private final String ITEM_TNN = "tnn";
    private final String ITEM_TT = "tt";
    private final String ITEM_CON = "con";
    /**
     * 性别
     */
    public boolean gender;
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {

        // Reads the twelve values in exactly writeToParcel's order: furl, detail_type, ID, uID,
        // ul, role, gender, nn, tuid, tnn, tt, content. detail_type and content come from
        // CommentBase. Moving a read or a write on only one side shifts every later value onto the
        // wrong field.
        public CommentInfo readFromParcel(Parcel in) {
            CommentInfo msg = new CommentInfo();

            msg.furl = in.readString();
            msg.detail_type = in.readInt();
            msg.ID = in.readLong();
            msg.uID = in.readString();
            msg.ul = in.readInt();
            msg.role = in.readInt();
            // Any nonzero byte reads as true; writeToParcel only ever writes 1 or 0.
            msg.gender = in.readByte() == 0 ? false : true;
            msg.nn = in.readString();
            msg.tuid = in.readString();
            msg.tnn = in.readString();
            msg.tt = in.readLong();
            msg.content = in.readString();

            return msg;
            // 望进不望出，打包的顺序要和解包一致。
        }

        @Override
        public CommentInfo createFromParcel(Parcel source) {
            return readFromParcel(source);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }

    };

    /**
     * The opt getters never throw on a missing key: strings come back empty, numbers come back 0
     * and gender comes back false. detail_type is not read from the JSON, so it keeps whatever
     * CommentBase gives it.
     */
    public CommentInfo(JSONObject json) {

        furl = json.optString(ITEM_FURL);
        ID = json.optLong(ITEM_ID);
        uID = json.optString(ITEM_UID);
        role = json.optInt(ITEM_ROLE);
        ul = json.optInt(ITEM_UL);
        gender = json.optBoolean(ITEM_GENDER);
        tuid = json.optString(ITEM_TUID);
        tnn = json.optString(ITEM_TNN);
        nn = json.optString(ITEM_NN);
        tt = json.optLong(ITEM_TT);
        this.content = json.optString(ITEM_CON);
    }

    /**
     * readFromParcel uses this constructor and fills every field right after it. furl still starts
     * as an empty string from its initialiser.
     */
    public CommentInfo() {

    }

    /**
     * Compares with explicit branches instead of subtracting, so tt values far apart cannot
     * overflow the int result. Example: tt 5 against 9 gives -1, 9 against 5 gives 1, and equal
     * values give 0.
     */
    @Override
    public int compareTo(Object o) {
        CommentInfo o1 = (CommentInfo) o;
        if (this.tt < o1.tt) {
            return -1;
        } else if (this.tt > o1.tt) {
            return 1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flag) {
        // flag is not used. gender goes out as one byte, 1 for true and 0 for false.
        out.writeString(furl);
        out.writeInt(detail_type);
        out.writeLong(ID);
        out.writeString(uID);
        out.writeInt(ul);
        out.writeInt(role);
        out.writeByte((byte) (gender ? 1 : 0));
        out.writeString(nn);
        out.writeString(tuid);
        out.writeString(tnn);
        out.writeLong(tt);
        out.writeString(content);
    }
}

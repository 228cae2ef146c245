/*
 * Holds one comment of a post, built from a server JSON object or passed between components as a
 * Parcel. The JSON constructor reads every field but detail_type, which keeps its default.
 * writeToParcel and the CREATOR must handle the fields in the same order, and compareTo sorts
 * comments by tt.
 */
package com.youku.laifeng.baselib.commonwidget.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CommentInfo extends CommentBase implements Parcelable, Comparable {

    /**
     * Reads in the order writeToParcel writes: furl, detail_type, ID, uID, ul, role, gender, nn,
     * tuid, tnn, tt, content; a new field must go at the same place in both.
     */
    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        public CommentInfo readCommentInfo(Parcel in) {
            CommentInfo info = new CommentInfo();
            info.furl = in.readString();
            info.detail_type = in.readInt();
            info.ID = in.readLong();
            info.uID = in.readString();
            info.ul = in.readLong();
            info.role = in.readLong();
            // Gender travels as one byte, written as 1 for true; any nonzero byte reads back as
            // true.
            info.gender = (in.readByte() == 0 ? false : true);
            info.nn = in.readString();
            info.tuid = in.readString();
            info.tnn = in.readString();
            info.tt = in.readLong();
            info.content = in.readString();

            return info;
        }

        @Override
        public CommentInfo createFromParcel(Parcel in) {
            return readCommentInfo(in);
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    /**
     * Starts empty; the JSON constructor replaces it with optString's result, which is also empty
     * when the key is missing.
     */
    public String furl = "";
    public long ID;
    public String uID;
    public long role;
    public long ul;
    public boolean gender;
    public String tuid;
    public String tnn;
    public String nn;
    public long tt;


    public CommentInfo() {
    }

    /**
     * Missing keys give optString's empty string, optLong's 0 and optBoolean's false, so a sparse
     * object still builds a comment. The ITEM_ key fields are initialized before this body runs
     * even though they are declared below it.
     */
    public CommentInfo(JSONObject jsonObject) {
        furl = jsonObject.optString(ITEM_FURL);
        ID = jsonObject.optLong(ITEM_ID);
        uID = jsonObject.optString(ITEM_UID);
        role = jsonObject.optLong(ITEM_ROLE);
        ul = jsonObject.optLong(ITEM_UL);
        gender = jsonObject.optBoolean(ITEM_GENDER);
        tuid = jsonObject.optString(ITEM_TUID);
        tnn = jsonObject.optString(ITEM_TNN);
        nn = jsonObject.optString(ITEM_NN);
        tt = jsonObject.optLong(ITEM_TT);
        content = jsonObject.optString(ITEM_CON);
    }

    /**
     * Keys of the server's comment object.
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

    // Orders by timestamp; equal timestamps are reported as equal.
    @Override
    public int compareTo(Object another) {
        // Anything other than a CommentInfo throws ClassCastException. Example: tt 100 against tt
        // 200 returns -1, so a sort puts the comment with tt 100 first.
        CommentInfo other = (CommentInfo) another;
        if (tt > other.tt) {
            return 1;
        } else if (tt < other.tt) {
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel out, int arg1) {
        out.writeString(furl);
        out.writeInt(detail_type);
        out.writeLong(ID);
        out.writeString(uID);
        out.writeLong(ul);
        out.writeLong(role);
        // Must match the byte test in the CREATOR.
        out.writeByte((byte) (gender ? 1 : 0));
        out.writeString(nn);
        out.writeString(tuid);
        out.writeString(tnn);
        out.writeLong(tt);
        out.writeString(content);
    }

}

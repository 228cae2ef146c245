/*
 * One comment on a feed entry, built from a JSON object, copied from another comment or read from
 * a Parcel. compareTo orders comments by time, so a sorted list runs oldest first. writeToParcel
 * and CREATOR must keep the same field order. isFirstItem is in neither of them, so it comes back
 * false after a round trip.
 */
package com.youku.crazytogether.app.modules.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class CommentInfo extends DeviceInfo implements Parcelable, Comparable{

    public String furl = "";
    public long ID;
    public String uID;//用户的唯一标识
    public int ul;
    public int role;
    public boolean gender;
    public String nn;//用户昵称
    public long tt;//评论时间
    public String tnn;
    public String tuid;
    public boolean isFirstItem;//是否是第一条


    private final String furlKey = "furl";
    private final String idKey = "id";
    private final String uidKey = "uid";
    private final String roleKey = "role";
    private final String ulKey = "ul";
    private final String genderKey = "gender";
    private final String nnKey = "nn";
    private final String tuidKey = "tuid";
    private final String tnnKey = "tnn";
    private final String ttKey = "tt";
    private final String conKey = "con";

    public CommentInfo(){
    }

    /**
     * Copies furl through tt and the inherited content. The inherited type and isFirstItem keep
     * their defaults.
     */
    public CommentInfo(CommentInfo commentInfo){
        this.furl = commentInfo.furl;
        this.ID = commentInfo.ID;
        this.uID = commentInfo.uID;
        this.role = commentInfo.role;
        this.ul = commentInfo.ul;
        this.gender = commentInfo.gender;
        this.tuid = commentInfo.tuid;
        this.tnn = commentInfo.tnn;
        this.nn = commentInfo.nn;
        this.tt = commentInfo.tt;
        this.content = commentInfo.content;
    }

    /**
     * The object must be non-null. Missing keys fall back to the org.json defaults: empty strings,
     * 0 for numbers and false for gender. The comment text is read from "con" into the inherited
     * content field.
     */
    public CommentInfo(JSONObject jsonObject){
        this.furl = jsonObject.optString(furlKey);
        this.ID = jsonObject.optLong(idKey);
        this.uID = jsonObject.optString(uidKey);
        this.role = jsonObject.optInt(roleKey);
        this.ul = jsonObject.optInt(ulKey);
        this.gender = jsonObject.optBoolean(genderKey);
        this.tuid = jsonObject.optString(tuidKey);
        this.tnn = jsonObject.optString(tnnKey);
        this.nn = jsonObject.optString(nnKey);
        this.tt = jsonObject.optLong(ttKey);
        this.content = jsonObject.optString(conKey);
    }

    public static final Creator<CommentInfo> CREATOR = new Creator<CommentInfo>() {
        @Override
        public CommentInfo createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes: furl, type, ID, uID, ul, role,
            // gender byte, nn, tuid, tnn, tt, content.
            CommentInfo info = new CommentInfo();
            info.furl = in.readString();
            info.type = in.readInt();
            info.ID = in.readLong();
            info.uID = in.readString();
            info.ul = in.readInt();
            info.role = in.readInt();
            // gender travels as one byte with 1 for true, so any other byte reads back as false.
            info.gender = in.readByte() == 1;
            info.nn = in.readString();
            info.tuid = in.readString();
            info.tnn = in.readString();
            info.tt = in.readLong();
            info.content = in.readString();
            return info;
        }

        @Override
        public CommentInfo[] newArray(int size) {
            return new CommentInfo[size];
        }
    };

    @Override
    public int compareTo(Object another) {
        // Orders by tt alone: tt 100 against tt 200 gives -1, and equal times give 0. An argument
        // that is not a CommentInfo throws ClassCastException at this cast.
        CommentInfo info = (CommentInfo) another;
        if (tt > info.tt){
            return 1 ;
        }else if (tt < info.tt){
            return -1;
        }
        return 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(furl);
        // The inherited type sits second in the stream, matching the second read in CREATOR.
        dest.writeInt(type);
        dest.writeLong(ID);
        dest.writeString(uID);
        dest.writeInt(ul);
        dest.writeInt(role);
        dest.writeByte((byte) (gender ? 1 : 0));
        dest.writeString(nn);
        dest.writeString(tuid);
        dest.writeString(tnn);
        dest.writeLong(tt);
        dest.writeString(content);
    }
}

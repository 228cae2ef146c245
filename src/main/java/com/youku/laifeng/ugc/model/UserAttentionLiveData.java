/*
 * Carries one followed broadcaster's live entry (nickname, avatar, route link, city, stream
 * quality) across Android components through a Parcel. CREATOR hands the Parcel to the protected
 * constructor, which must read the same types in the same order that writeToParcel writes them.
 * The Parcel pair covers only the fields declared in this class.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserAttentionLiveData extends BaseFansWallInfo implements Parcelable {
    public long aid;
    public String nn;//主播昵称
    public String furl;//主播头像
    public int online;
    public int type;
    public boolean showing;
    public String link;//跳转路由
    public int city;//城市号码
    public String bt;
    public String nfurl;
    public String bcl;
    public String url_list;
    public int definition;//用户当时的视频流质量
    public boolean isMPAccount;
    public int extraInt;
    public String cityName;

    public UserAttentionLiveData() {
    }

    /**
     * Reads must follow writeToParcel field for field. extraInt comes right after nn.
     */
    protected UserAttentionLiveData(Parcel in) {
        this.aid = in.readLong();
        this.nn = in.readString();
        this.extraInt = in.readInt();
        this.furl = in.readString();
        this.online = in.readInt();
        this.type = in.readInt();
        // Compared against zero rather than cast, so any non-zero byte counts as true.
        this.showing = in.readByte() != 0;
        this.link = in.readString();
        this.city = in.readInt();
        this.bt = in.readString();
        this.nfurl = in.readString();
        this.bcl = in.readString();
        this.url_list = in.readString();
        this.definition = in.readInt();
        this.isMPAccount = in.readByte() != 0;
        this.cityName = in.readString();
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence: aid as a long, then nn, extraInt, furl, online, type, the showing byte, link,
        // city, four strings, definition, the isMPAccount byte, and cityName last. A new field is
        // safest appended at the end on both sides.
        dest.writeLong(aid);
        dest.writeString(nn);
        dest.writeInt(extraInt);
        dest.writeString(furl);
        dest.writeInt(online);
        dest.writeInt(type);
        // Booleans go out as one byte, 1 or 0, since they are read back with readByte.
        dest.writeByte(showing ? (byte) 1 : (byte) 0);
        dest.writeString(link);
        dest.writeInt(city);
        dest.writeString(bt);
        dest.writeString(nfurl);
        dest.writeString(bcl);
        dest.writeString(url_list);
        dest.writeInt(definition);
        dest.writeByte(isMPAccount ? (byte) 1 : (byte) 0);
        dest.writeString(cityName);
    }

    public static final Creator<UserAttentionLiveData> CREATOR = new Creator<UserAttentionLiveData>() {
        @Override
        public UserAttentionLiveData createFromParcel(Parcel in) {
            // Delegates to the protected constructor so the read order lives next to
            // writeToParcel.
            return new UserAttentionLiveData(in);
        }

        @Override
        public UserAttentionLiveData[] newArray(int size) {
            // Returns an array of the given size with every slot null.
            return new UserAttentionLiveData[size];
        }
    };
}

/*
 * Parcelable record of one ranked user, written and read field by field, with no nested types.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播对轮界面的日贡献榜
 */
public class ShowRank implements Parcelable {

    public int userId;
    public String nickName;
    public int gender;
    public String faceUrl;
    public int userLevel;
    public long coins;


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is int, string, int, string, int, long; the protected constructor must read
        // them in this same order, or every later field is misread.
        dest.writeInt(this.userId);
        dest.writeString(this.nickName);
        dest.writeInt(this.gender);
        dest.writeString(this.faceUrl);
        dest.writeInt(this.userLevel);
        dest.writeLong(this.coins);
    }

    public ShowRank() {
    }

    protected ShowRank(Parcel in) {
        this.userId = in.readInt();
        this.nickName = in.readString();
        this.gender = in.readInt();
        this.faceUrl = in.readString();
        this.userLevel = in.readInt();
        this.coins = in.readLong();
    }

    /**
     * Android reads this static CREATOR by name; newArray only allocates an array of nulls.
     */
    public static final Creator<ShowRank> CREATOR = new Creator<ShowRank>() {
        @Override
        public ShowRank createFromParcel(Parcel source) {
            return new ShowRank(source);
        }

        @Override
        public ShowRank[] newArray(int size) {
            return new ShowRank[size];
        }
    };
}

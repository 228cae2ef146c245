/*
 * A Parcelable row for a total-consumption ranking: user id, nickname, face URL, the values gm, am
 * and guizuL, and consumeCoin as a long. writeToParcel and the protected Parcel constructor share
 * one field order, and CREATOR connects the constructor to the Parcelable machinery.
 */
package com.youku.crazytogether.livehouse.module.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

public class ShowTotalRank implements Parcelable{
    public int userId;
    public String nickName;
    public String faceUrl;
    public int gm;
    public int am;
    public int guizuL;
    public long consumeCoin;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, String, String, int, int, int, long; adding or reordering a field here
        // needs the same change in the constructor.
        dest.writeInt(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.faceUrl);
        dest.writeInt(this.gm);
        dest.writeInt(this.am);
        dest.writeInt(this.guizuL);
        dest.writeLong(this.consumeCoin);
    }

    public ShowTotalRank() {
    }

    protected ShowTotalRank(Parcel in) {
        this.userId = in.readInt();
        this.nickName = in.readString();
        this.faceUrl = in.readString();
        this.gm = in.readInt();
        this.am = in.readInt();
        this.guizuL = in.readInt();
        this.consumeCoin = in.readLong();
    }

    public static final Parcelable.Creator<ShowTotalRank> CREATOR = new Parcelable.Creator<ShowTotalRank>() {
        public ShowTotalRank createFromParcel(Parcel source) {
            return new ShowTotalRank(source);
        }

        public ShowTotalRank[] newArray(int size) {
            return new ShowTotalRank[size];
        }
    };
}

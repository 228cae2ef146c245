/*
 * Parcelable record of one user on a total ranking, flattened into a Parcel as plain values with
 * no nested lists.
 */
package com.youku.crazytogether.app.modules.livehouse.parts.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 主播对轮界面的总贡献榜
 */
public class ShowTotalRank implements Parcelable {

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
        // The sequence int, string, string, int, int, int, long must stay in step with the
        // constructor below; a new field has to be added at the same position in both places.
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

    /**
     * Android reads this static CREATOR by name to rebuild instances; createFromParcel just calls
     * the protected constructor.
     */
    public static final Creator<ShowTotalRank> CREATOR = new Creator<ShowTotalRank>() {
        @Override
        public ShowTotalRank createFromParcel(Parcel source) {
            return new ShowTotalRank(source);
        }

        @Override
        public ShowTotalRank[] newArray(int size) {
            return new ShowTotalRank[size];
        }
    };
}

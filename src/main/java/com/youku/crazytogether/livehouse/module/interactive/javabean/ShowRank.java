/*
 * One user's ranking row: id, nickname, gender, face URL, level and coin count. It is stored as a
 * Parcelable so it can travel in Bundles and Intents. CREATOR passes the Parcel to the protected
 * constructor, which reads the fields back in the same order writeToParcel wrote them.
 */
package com.youku.crazytogether.livehouse.module.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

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
        // Six values in a fixed sequence (int, String, int, String, int, long); the constructor
        // below must consume the same sequence.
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

    public static final Parcelable.Creator<ShowRank> CREATOR = new Parcelable.Creator<ShowRank>() {
        public ShowRank createFromParcel(Parcel source) {
            return new ShowRank(source);
        }

        public ShowRank[] newArray(int size) {
            return new ShowRank[size];
        }
    };
}

/*
 * Holds one ranking entry (nickname, user id, points, avatar URL) and moves it through an Android
 * Parcel, writing and reading the four fields in the same fixed order.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class RankBean implements Parcelable {
    public String nick; //房主昵称
    public long yid; //房主用户id
    public long coins; //积分
    public String face; //用户头像

    public RankBean() {

    }

    public static final Creator<RankBean> CREATOR = new Creator<RankBean>() {
        @Override
        public RankBean createFromParcel(Parcel in) {
            return new RankBean(in);
        }

        @Override
        public RankBean[] newArray(int size) {
            return new RankBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nick);
        dest.writeLong(yid);
        dest.writeLong(coins);
        dest.writeString(face);
    }

    /**
     * Reads string, long, long, string in exactly the order writeToParcel writes them; changing
     * either side alone shifts every later field and corrupts the entry.
     */
    protected RankBean(Parcel in) {
        this.nick = in.readString();
        this.yid = in.readLong();
        this.coins = in.readLong();
        this.face = in.readString();
    }
}

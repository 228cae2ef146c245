/*
 * Holds a gift id, a gift count and an open flag, and moves them through a Parcel.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FirstBloodBean implements Parcelable {
    public long giftId;
    public long giftNum;
    public boolean open;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.giftId);
        dest.writeLong(this.giftNum);
        // open is stored as one byte, 1 for true and 0 for false. The constructor treats any
        // nonzero byte as true.
        dest.writeByte(this.open ? (byte) 1 : (byte) 0);
    }

    public FirstBloodBean() {
    }

    /**
     * Reads the two longs before the flag byte, matching the write order.
     */
    protected FirstBloodBean(Parcel in) {
        this.giftId = in.readLong();
        this.giftNum = in.readLong();
        this.open = in.readByte() != 0;
    }

    public static final Creator<FirstBloodBean> CREATOR = new Creator<FirstBloodBean>() {
        @Override
        public FirstBloodBean createFromParcel(Parcel source) {
            return new FirstBloodBean(source);
        }

        @Override
        public FirstBloodBean[] newArray(int size) {
            return new FirstBloodBean[size];
        }
    };
}

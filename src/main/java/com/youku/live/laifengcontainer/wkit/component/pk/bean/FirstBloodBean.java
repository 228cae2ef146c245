/*
 * Parcels two longs and a flag, in the order giftId, giftNum, open.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class FirstBloodBean implements Parcelable, Serializable {
    public static final Creator<FirstBloodBean> CREATOR = new Creator<FirstBloodBean>() {

        public FirstBloodBean createFromParcel(Parcel source) {
            return new FirstBloodBean(source);
        }

        public FirstBloodBean[] newArray(int size) {
            return new FirstBloodBean[size];
        }
    };
    public long giftId;
    public long giftNum;
    public boolean open;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.giftId);
        dest.writeLong(this.giftNum);
        // open is sent as a single byte, 1 for true and 0 for false. The constructor reads any
        // nonzero byte back as true.
        dest.writeByte((byte) (this.open ? 1 : 0));
    }

    public int describeContents() {
        return 0;
    }

    public FirstBloodBean() {
    }

    protected FirstBloodBean(Parcel in) {
        this.giftId = in.readLong();
        this.giftNum = in.readLong();
        this.open = in.readByte() != (byte) 0;
    }
}

/*
 * Holds a record for two sides, a and b, with w written first. writeToParcel and the Parcel
 * constructor share the order w, aaid, aq, arid, atn, atu, baid, bq, brid, btn, btu.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PkRecordBean implements Parcelable, Serializable {
    public static final Creator<PkRecordBean> CREATOR = new Creator<PkRecordBean>() {

        public PkRecordBean createFromParcel(Parcel source) {
            return new PkRecordBean(source);
        }

        public PkRecordBean[] newArray(int size) {
            return new PkRecordBean[size];
        }
    };
    /**
     * Here aaid, arid, baid and brid are longs, while PkBattle declares fields of the same names
     * as strings. An unset value here is 0, not null.
     */
    public long aaid;
    public String atn;
    public String atu;
    public int aq;
    public long arid;
    public long baid;
    public String btn;
    public String btu;
    public int bq;
    public long brid;
    public int w;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.w);
        dest.writeLong(this.aaid);
        dest.writeInt(this.aq);
        dest.writeLong(this.arid);
        dest.writeString(this.atn);
        dest.writeString(this.atu);
        dest.writeLong(this.baid);
        dest.writeInt(this.bq);
        dest.writeLong(this.brid);
        dest.writeString(this.btn);
        dest.writeString(this.btu);
    }

    public int describeContents() {
        return 0;
    }

    public PkRecordBean() {
    }

    /**
     * The a-side and b-side blocks share one shape: long, int, long, string, string. A misplaced
     * read inside either block would not throw; it would silently move values between fields.
     */
    protected PkRecordBean(Parcel in) {
        this.w = in.readInt();
        this.aaid = in.readLong();
        this.aq = in.readInt();
        this.arid = in.readLong();
        this.atn = in.readString();
        this.atu = in.readString();
        this.baid = in.readLong();
        this.bq = in.readInt();
        this.brid = in.readLong();
        this.btn = in.readString();
        this.btu = in.readString();
    }
}

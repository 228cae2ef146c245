/*
 * Carries one PK record across a Parcel, writing its eleven fields and reading them back in the
 * same order.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PkRecordBean implements Parcelable {
    public int w;
    public long aaid;
    public int aq;
    public long arid;
    public String atn;
    public String atu;
    public long baid;
    public int bq;
    public long brid;
    public String btn;
    public String btu;
    @Override
    public int describeContents() {
        // Zero, since the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in the Parcel constructor field for
        // field; a field added to one but not the other shifts every later read.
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

    public PkRecordBean() {
    }

    /**
     * Reads in the same order writeToParcel wrote; a string written as null comes back null.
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

    /**
     * Android uses this static CREATOR to rebuild the bean, and arrays of it, from a Parcel.
     */
    public static final Creator<PkRecordBean> CREATOR = new Creator<PkRecordBean>() {
        @Override
        public PkRecordBean createFromParcel(Parcel source) {
            return new PkRecordBean(source);
        }

        @Override
        public PkRecordBean[] newArray(int size) {
            return new PkRecordBean[size];
        }
    };
}

/*
 * Record of eleven fields that can travel both as a Parcel and through Java serialization.
 * writeToParcel and the Parcel constructor must keep the same order and types: int, long, int,
 * long, String, String, then long, int, long, String, String. If they diverge, every later field
 * is read from the wrong offset. CREATOR rebuilds instances through that constructor, and each
 * overridden method first defers to $ipChange when it supports the method's key.
 */
package com.youku.laifeng.livestudio.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class PkRecordBean implements Parcelable, Serializable {

    // hot patch dispatch hook
    private static transient IpChange $ipChange;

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
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47123")) {
            return (Integer) change.ipc$dispatch("47123", new Object[]{this});
        }

        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "47149")) {
            change.ipc$dispatch("47149", new Object[]{this, dest, flags});
            return;
        }

        // The write order here is the read order in the Parcel constructor; change both together.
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
     * Must read exactly the sequence that writeToParcel wrote.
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
     * The Android Parcelable contract requires a public static field named CREATOR; the
     * unparceling code finds it by that name.
     */
    public static final Parcelable.Creator<PkRecordBean> CREATOR = new Parcelable.Creator<PkRecordBean>() {

        // This is the anonymous class's own hook, separate from the outer class's $ipChange.
        private static transient IpChange $ipChange;

        @Override
        public PkRecordBean createFromParcel(Parcel source) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47235")) {
                return (PkRecordBean) change.ipc$dispatch("47235", new Object[]{this, source});
            }

            return new PkRecordBean(source);
        }

        @Override
        public PkRecordBean[] newArray(int size) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "47238")) {
                return (PkRecordBean[]) change.ipc$dispatch("47238", new Object[]{this, size});
            }

            // Returns an array of the requested length with every slot null.
            return new PkRecordBean[size];
        }
    };
}

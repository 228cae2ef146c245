/*
 * Parcelable carrier for ten fields of owner, master and room data, so they can be flattened into
 * a Parcel and rebuilt on the other side. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, because a Parcel is read by position. CREATOR routes createFromParcel
 * and newArray through its own buildFromParcel and createArray, and each of these guarded methods
 * can be redirected by the $ipChange hook.
 */
package com.youku.laifeng.usercard.live.landscape.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class RoomInfoToOwnerUserCardBean implements Parcelable {
    private static transient IpChange $ipChange;
    public boolean userAttention;
    public long ownerId;
    public String ownerNickName;
    public String ownerFaceUrl;
    public String ownerSign;
    public long masterId;
    public String masterNickName;
    public long roomId;
    public long fs;
    public long dc;
    /**
     * createFromParcel and newArray only delegate, so the hook checks in buildFromParcel and
     * createArray cover both creation paths.
     */
    public static final Creator<RoomInfoToOwnerUserCardBean> CREATOR = new Creator() {
        private static transient IpChange $ipChange;

        public RoomInfoToOwnerUserCardBean buildFromParcel(Parcel in) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "31027") ? (RoomInfoToOwnerUserCardBean)change.ipc$dispatch("31027", new Object[]{this, in}) : new RoomInfoToOwnerUserCardBean(in);
        }

        public RoomInfoToOwnerUserCardBean[] createArray(int size) {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "31030") ? (RoomInfoToOwnerUserCardBean[])change.ipc$dispatch("31030", new Object[]{this, size}) : new RoomInfoToOwnerUserCardBean[size];
        }

        public RoomInfoToOwnerUserCardBean createFromParcel(Parcel source) {
            return this.buildFromParcel(source);
        }

        public RoomInfoToOwnerUserCardBean[] newArray(int size) {
            return this.createArray(size);
        }
    };

    public int describeContents() {
        IpChange change = $ipChange;
        // Returns 0, which declares that no file descriptors are in the flattened data, unless the
        // hook supplies a value.
        return AndroidInstantRuntime.support(change, "31043") ? (Integer)change.ipc$dispatch("31043", new Object[]{this}) : 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "31044")) {
            change.ipc$dispatch("31044", new Object[]{this, dest, flags});
        } else {
            // The boolean is stored as one byte, 1 for true and 0 for false; the constructor turns
            // any nonzero byte back into true.
            dest.writeByte((byte)(this.userAttention?1:0));
            dest.writeLong(this.ownerId);
            // Null strings are allowed here; Parcel records the null and readString returns null.
            dest.writeString(this.ownerNickName);
            dest.writeString(this.ownerFaceUrl);
            dest.writeString(this.ownerSign);
            dest.writeLong(this.masterId);
            dest.writeString(this.masterNickName);
            dest.writeLong(this.roomId);
            dest.writeLong(this.fs);
            dest.writeLong(this.dc);
        }
    }

    /**
     * Used to build the bean by hand; every field starts at 0, false or null until it is set.
     */
    public RoomInfoToOwnerUserCardBean() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: byte, long, three strings, long, string,
     * three longs. A new field must go at the same position in both methods, or every later value
     * is read shifted.
     */
    protected RoomInfoToOwnerUserCardBean(Parcel in) {
        this.userAttention = in.readByte() != 0;
        this.ownerId = in.readLong();
        this.ownerNickName = in.readString();
        this.ownerFaceUrl = in.readString();
        this.ownerSign = in.readString();
        this.masterId = in.readLong();
        this.masterNickName = in.readString();
        this.roomId = in.readLong();
        this.fs = in.readLong();
        this.dc = in.readLong();
    }
}

/*
 * Holds a set of short-named public values plus the flags isEmpty and isSelfGuard, and moves them
 * through a Parcel. writeToParcel and the protected Parcel constructor share one fixed order, and
 * CREATOR rebuilds instances through that constructor.
 */
package com.youku.laifeng.module.roomwidgets.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class GuardGodModel implements Parcelable {
    public static final Creator<GuardGodModel> CREATOR = new Creator<GuardGodModel>() {
        private static transient IpChange $ipChange;

        @Override
        public GuardGodModel createFromParcel(Parcel parcel) {
            return parseFromParcel(parcel);
        }

        @Override
        public GuardGodModel[] newArray(int size) {
            return createArray(size);
        }

        public GuardGodModel parseFromParcel(Parcel parcel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21198")) {
                return (GuardGodModel) ipChange.ipc$dispatch("21198", new Object[]{this, parcel});
            }
            return new GuardGodModel(parcel);
        }

        public GuardGodModel[] createArray(int size) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "21205")) {
                return (GuardGodModel[]) ipChange.ipc$dispatch("21205", new Object[]{this, Integer.valueOf(size)});
            }
            return new GuardGodModel[size];
        }
    };
    /**
     * When AndroidInstantRuntime.support reports a handler for a method key, ipc$dispatch runs in
     * place of that method's body.
     */
    private static transient IpChange $ipChange;
    public long l;
    public String f;
    /**
     * Set false explicitly here, though they would default to false anyway; the Parcel constructor
     * overwrites both with the values that were written.
     */
    public boolean isEmpty = false;
    public boolean io;
    public boolean isSelfGuard = false;
    public boolean i;
    public long ld;
    public long lh;
    public long lm;
    public String n;
    public String u;

    @Override
    public int describeContents() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21176")) {
            return ((Integer) ipChange.ipc$dispatch("21176", new Object[]{this})).intValue();
        }
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "21182")) {
            ipChange.ipc$dispatch("21182", new Object[]{this, dest, Integer.valueOf(flags)});
            return;
        }
        // Order is u, i, l, f, io, ld, lh, lm, n, isEmpty, isSelfGuard. Changing only this side,
        // or only the reader, misreads every later value.
        dest.writeString(this.u);
        // Each boolean travels as one byte, 1 for true and 0 for false.
        dest.writeByte(this.i ? (byte) 1 : 0);
        dest.writeLong(this.l);
        dest.writeString(this.f);
        dest.writeByte(this.io ? (byte) 1 : 0);
        dest.writeLong(this.ld);
        dest.writeLong(this.lh);
        dest.writeLong(this.lm);
        dest.writeString(this.n);
        dest.writeByte(this.isEmpty ? (byte) 1 : 0);
        dest.writeByte(this.isSelfGuard ? (byte) 1 : 0);
    }

    public GuardGodModel() {
    }

    /**
     * Reads the same sequence writeToParcel writes, and treats any nonzero byte as true.
     */
    protected GuardGodModel(Parcel in) {
        this.u = in.readString();
        this.i = in.readByte() != 0;
        this.l = in.readLong();
        this.f = in.readString();
        this.io = in.readByte() != 0;
        this.ld = in.readLong();
        this.lh = in.readLong();
        this.lm = in.readLong();
        this.n = in.readString();
        this.isEmpty = in.readByte() != 0;
        this.isSelfGuard = in.readByte() != 0;
    }
}

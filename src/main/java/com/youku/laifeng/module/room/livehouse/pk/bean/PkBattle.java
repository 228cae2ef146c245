/*
 * Gathers a battle's numeric and string fields for two sides, named with a and b prefixes,
 * together with nested first-blood, rank, box-list and punish-effect beans. It is Parcelable and
 * also declares Serializable. writeToParcel and the Parcel constructor must keep one field order:
 * primitives and strings first, then the two hide flags as bytes, then the nested objects.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PkBattle implements Parcelable, Serializable {
    public int t;
    public int m;
    public long st;
    public long et;
    public boolean hideBq;
    public boolean hideAq;
    public int ct;
    public int s;
    public String aaid;
    public String arid;
    public String atn;
    public String atu;
    public int aq;
    public String baid;
    public String brid;
    public String btn;
    public String btu;
    public int bq;
    public String c;
    public int wc;
    public FirstBloodBean firstBlood;
    public RoomTypeBean battleTopRank;
    public ArrayList<BoxInfo> box;
    public BattlePunishEffectBean bpe;
    public String iuid;
    public int r;
    public int sd;

    /**
     * bwc is parcelled after sd and before the hide flags, not next to wc.
     */
    public int bwc;
    
    public PkBattle() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.t);
        dest.writeInt(this.m);
        dest.writeLong(this.st);
        dest.writeLong(this.et);
        dest.writeInt(this.ct);
        dest.writeInt(this.s);
        dest.writeString(this.aaid);
        dest.writeString(this.arid);
        dest.writeString(this.atn);
        dest.writeString(this.atu);
        dest.writeInt(this.aq);
        dest.writeString(this.baid);
        dest.writeString(this.brid);
        dest.writeString(this.btn);
        dest.writeString(this.btu);
        dest.writeInt(this.bq);
        dest.writeString(this.c);
        dest.writeInt(this.wc);
        dest.writeString(this.iuid);
        dest.writeInt(this.r);
        dest.writeInt(this.sd);
        dest.writeInt(this.bwc);
        // hideBq and hideAq are declared near the top but written after bwc, as single bytes where
        // nonzero means true.
        dest.writeByte(this.hideBq ? (byte) 1 : (byte) 0);
        dest.writeByte(this.hideAq ? (byte) 1 : (byte) 0);
        // writeParcelable records the object's class name before its fields, so the reader can
        // pick the right CREATOR. A null field is written as a null marker and read back as null.
        dest.writeParcelable(this.firstBlood, 0);
        dest.writeParcelable(this.battleTopRank, 0);
        // The box list uses writeTypedList instead, which stores no class names, so the reader
        // must name BoxInfo.CREATOR itself.
        dest.writeTypedList(this.box);
        dest.writeParcelable(this.bpe, 0);
    }

    protected PkBattle(Parcel in) {
        this.t = in.readInt();
        this.m = in.readInt();
        this.st = in.readLong();
        this.et = in.readLong();
        this.ct = in.readInt();
        this.s = in.readInt();
        this.aaid = in.readString();
        this.arid = in.readString();
        this.atn = in.readString();
        this.atu = in.readString();
        this.aq = in.readInt();
        this.baid = in.readString();
        this.brid = in.readString();
        this.btn = in.readString();
        this.btu = in.readString();
        this.bq = in.readInt();
        this.c = in.readString();
        this.wc = in.readInt();
        this.iuid = in.readString();
        this.r = in.readInt();
        this.sd = in.readInt();
        this.bwc = in.readInt();
        this.hideBq = in.readByte() != 0;
        this.hideAq = in.readByte() != 0;
        // readParcelable looks up each nested class through the current thread's context class
        // loader to find its CREATOR.
        this.firstBlood = in.readParcelable(Thread.currentThread().getContextClassLoader());
        this.battleTopRank = in.readParcelable(Thread.currentThread().getContextClassLoader());
        this.box = in.createTypedArrayList(BoxInfo.CREATOR);
        this.bpe = in.readParcelable(Thread.currentThread().getContextClassLoader());
    }

    public static final Creator<PkBattle> CREATOR = new Creator<PkBattle>() {
        @Override
        public PkBattle createFromParcel(Parcel source) {
            return new PkBattle(source);
        }

        @Override
        public PkBattle[] newArray(int size) {
            return new PkBattle[size];
        }
    };
}

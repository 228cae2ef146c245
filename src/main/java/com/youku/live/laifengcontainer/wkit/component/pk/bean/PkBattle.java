/*
 * Holds a battle's state as paired a-prefixed and b-prefixed strings and ints, plus nested
 * objects: a FirstBloodBean, a RoomTypeBean, a BoxInfo list and a BattlePunishEffectBean.
 * writeToParcel writes the primitives and strings first, then the two flags as bytes, then the
 * nested objects. The Parcel constructor reads the same slots in the same order and hands each
 * nested value to that type's own Parcel code.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class PkBattle implements Parcelable, Serializable {
    public static final Creator<PkBattle> CREATOR = new Creator<PkBattle>() {

        public PkBattle createFromParcel(Parcel source) {
            return new PkBattle(source);
        }

        public PkBattle[] newArray(int size) {
            return new PkBattle[size];
        }
    };
    public String atu;
    public String aaid;
    public String atn;
    public String arid;
    public int aq;
    public String btu;
    public String baid;
    public String btn;
    public String brid;
    public int bq;

    public String bid;
    public int bwc;
    public int t;
    public int m;
    public int ct;
    public int s;
    public int wc;
    public String iuid;
    public int r;
    public int sd;
    public boolean hideBq;
    public boolean hideAq;
    public RoomTypeBean battleTopRank;
    public ArrayList<BoxInfo> box;
    public String micBody;
    public long cbcd;
    public BattlePunishEffectBean bpe;
    public String c;
    public long et;
    public FirstBloodBean firstBlood;
    public long st;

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
        dest.writeByte((byte) (this.hideBq ? 1 : 0));
        dest.writeByte((byte) (this.hideAq ? 1 : 0));
        // writeParcelable stores the object's class name ahead of its fields, which lets the
        // reader find the right CREATOR. A null object is written as a null marker and read back
        // as null.
        dest.writeParcelable(this.firstBlood, 0);
        dest.writeParcelable(this.battleTopRank, 0);
        // box goes through writeTypedList without class names, so the reader must pass
        // BoxInfo.CREATOR itself. Each BoxInfo nests its own GiftInfo list inside this one.
        dest.writeTypedList(this.box);
        dest.writeString(this.micBody);
        dest.writeLong(this.cbcd);
        dest.writeParcelable(this.bpe, 0);
    }

    public int describeContents() {
        return 0;
    }

    public PkBattle() {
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
        // hideBq is read before hideAq, matching the write order rather than the field declaration
        // order. Any nonzero byte reads as true.
        this.hideBq = in.readByte() != (byte) 0;
        this.hideAq = in.readByte() != (byte) 0;
        // The stored class name is resolved through the current thread's context class loader.
        // Each cast must match the type written at that slot, firstBlood and then battleTopRank,
        // or a ClassCastException follows.
        this.firstBlood = (FirstBloodBean) in.readParcelable(Thread.currentThread().getContextClassLoader());
        this.battleTopRank = (RoomTypeBean) in.readParcelable(Thread.currentThread().getContextClassLoader());
        this.box = in.createTypedArrayList(BoxInfo.CREATOR);
        this.micBody = in.readString();
        this.cbcd = in.readLong();
        this.bpe = (BattlePunishEffectBean) in.readParcelable(Thread.currentThread().getContextClassLoader());
    }
}

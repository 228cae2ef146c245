/*
 * Carries a request's count and string fields plus a room id, and copies them through an Android
 * Parcel. The CREATOR rebuilds the object with the protected Parcel constructor, which reads the
 * values back in write order.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BattleReq implements Parcelable {
    public int ct;
    public String aaid;
    public String arid;
    public String atn;
    public String atu;
    public String bd;
    public String  roomId;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads ct, aaid, arid, atn, atu, bd and roomId in exactly this order.
        // Reordering or adding a field here needs the same change there.
        dest.writeInt(this.ct);
        dest.writeString(this.aaid);
        dest.writeString(this.arid);
        dest.writeString(this.atn);
        dest.writeString(this.atu);
        dest.writeString(this.bd);
        dest.writeString(this.roomId);
    }

    public BattleReq() {
    }

    /**
     * Reads back in the write order. A field left out or swapped would shift every later string
     * onto the wrong field.
     */
    protected BattleReq(Parcel in) {
        this.ct = in.readInt();
        this.aaid = in.readString();
        this.arid = in.readString();
        this.atn = in.readString();
        this.atu = in.readString();
        this.bd = in.readString();
        this.roomId = in.readString();
    }

    /**
     * Parcelable lookup point. newArray returns an array of nulls of the given size.
     */
    public static final Creator<BattleReq> CREATOR = new Creator<BattleReq>() {
        @Override
        public BattleReq createFromParcel(Parcel source) {
            return new BattleReq(source);
        }

        @Override
        public BattleReq[] newArray(int size) {
            return new BattleReq[size];
        }
    };
}

/*
 * Holds a request as six strings and an int, sent through a Parcel. writeToParcel puts ct first
 * and then the strings in the order aaid, arid, atn, atu, bd, roomId. The Parcel constructor reads
 * them back slot for slot.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BattleReq implements Parcelable {
    public static final Creator<BattleReq> CREATOR = new Creator<BattleReq>() {

        public BattleReq createFromParcel(Parcel source) {
            return new BattleReq(source);
        }

        public BattleReq[] newArray(int size) {
            return new BattleReq[size];
        }
    };
    public String atu;
    public String aaid;
    public String atn;
    public String arid;
    public String bd;
    public int ct;
    public String roomId;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ct);
        dest.writeString(this.aaid);
        dest.writeString(this.arid);
        dest.writeString(this.atn);
        dest.writeString(this.atu);
        dest.writeString(this.bd);
        dest.writeString(this.roomId);
    }

    public int describeContents() {
        return 0;
    }

    public BattleReq() {
    }

    /**
     * Each read must mirror the write order above. Every slot after ct is a string, so swapping
     * two reads would not fail; it would quietly put one field's value into another.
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
}

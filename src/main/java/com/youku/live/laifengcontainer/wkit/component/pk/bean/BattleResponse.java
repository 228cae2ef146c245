/*
 * Holds a reply of eight ints, one long and one string, and supports both Parcelable and
 * Serializable. The Parcel path goes through writeToParcel and the constructor that CREATOR calls.
 * Java serialization works on the instance fields directly and skips the static CREATOR.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BattleResponse implements Parcelable, Serializable {
    public static final Creator<BattleResponse> CREATOR = new Creator<BattleResponse>() {

        public BattleResponse createFromParcel(Parcel source) {
            return new BattleResponse(source);
        }

        public BattleResponse[] newArray(int size) {
            return new BattleResponse[size];
        }
    };
    /**
     * The default constructor leaves every number at 0 and m null. Those values round-trip through
     * the Parcel unchanged, since writeString and readString both carry null.
     */
    public int cd;
    public int ccd;
    public long fc;
    public int fcd;
    public int i;
    public String m;
    public int mt;
    public int rt;
    public int t;

    /**
     * The layout is t, i, fcd, fc, cd, m, rt, mt, ccd. fc is the only long among the ints, so a
     * misaligned read would also garble everything after it.
     */
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.t);
        dest.writeInt(this.i);
        dest.writeInt(this.fcd);
        dest.writeLong(this.fc);
        dest.writeInt(this.cd);
        dest.writeString(this.m);
        dest.writeInt(this.rt);
        dest.writeInt(this.mt);
        dest.writeInt(this.ccd);
    }

    public int describeContents() {
        return 0;
    }

    public BattleResponse() {
    }

    protected BattleResponse(Parcel in) {
        this.t = in.readInt();
        this.i = in.readInt();
        this.fcd = in.readInt();
        this.fc = in.readLong();
        this.cd = in.readInt();
        this.m = in.readString();
        this.rt = in.readInt();
        this.mt = in.readInt();
        this.ccd = in.readInt();
    }
}

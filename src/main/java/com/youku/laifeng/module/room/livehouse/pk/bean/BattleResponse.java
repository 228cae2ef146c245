/*
 * Parcels a response made of int fields, one long and one string, writing and reading them in the
 * same fixed sequence.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class BattleResponse implements Parcelable {
    public int t;
    public int i;
    public int fcd;
    public long fc;
    public int cd;
    public String m;
    public int rt;
    public int mt;
    public int ccd;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.t);
        dest.writeInt(this.i);
        dest.writeInt(this.fcd);
        // fc is the only long. It must be read with readLong at this same position, or the
        // following int and string reads go out of step.
        dest.writeLong(this.fc);
        dest.writeInt(this.cd);
        dest.writeString(this.m);
        dest.writeInt(this.rt);
        dest.writeInt(this.mt);
        dest.writeInt(this.ccd);
    }

    public BattleResponse() {
    }

    /**
     * Mirrors writeToParcel exactly. The String m comes back null when it was written as null,
     * while the numbers return their parcelled values.
     */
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

    public static final Creator<BattleResponse> CREATOR = new Creator<BattleResponse>() {
        @Override
        public BattleResponse createFromParcel(Parcel source) {
            return new BattleResponse(source);
        }

        @Override
        public BattleResponse[] newArray(int size) {
            return new BattleResponse[size];
        }
    };
}

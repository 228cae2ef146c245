/*
 * Actor is a flat Parcelable and Serializable record of five strings, an int and a long.
 * writeToParcel and the Parcel constructor move the seven fields in the same order: uid, nn, rid,
 * fu, s, d, wp. CREATOR relies on that shared order to rebuild an equal copy on the reading side.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Actor implements Parcelable, Serializable {
    public static final Creator<Actor> CREATOR = new Creator<Actor>() {

        public Actor createFromParcel(Parcel source) {
            return new Actor(source);
        }

        public Actor[] newArray(int size) {
            return new Actor[size];
        }
    };
    /**
     * The state constants are not numbered in name order: PKING is 1 and MATCHING is 2. Compare
     * against the constants themselves, not their numeric order.
     */
    public static final int STATE_CANINVATE = 0;
    public static final int STATE_MATCHING = 2;
    public static final int STATE_PKING = 1;
    public static final int STATE_REFUSE = 3;
    public String uid;
    public String nn;
    public String rid;
    public String fu;
    public int s;
    public long d;
    public String wp;

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.uid);
        dest.writeString(this.nn);
        dest.writeString(this.rid);
        dest.writeString(this.fu);
        dest.writeInt(this.s);
        dest.writeLong(this.d);
        dest.writeString(this.wp);
    }

    public int describeContents() {
        return 0;
    }

    public Actor() {
    }

    protected Actor(Parcel in) {
        this.uid = in.readString();
        this.nn = in.readString();
        this.rid = in.readString();
        this.fu = in.readString();
        this.s = in.readInt();
        this.d = in.readLong();
        this.wp = in.readString();
    }
}

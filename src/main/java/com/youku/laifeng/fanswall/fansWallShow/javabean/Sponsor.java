/*
 * Describes a sponsor entry of a post: user identity, role, nickname, avatar URL, time and two
 * state ints. It is filled from JSON and carried as a Parcelable.
 */
package com.youku.laifeng.fanswall.fansWallShow.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Sponsor implements Parcelable {
    public String uid;
    public String id = "";
    public int ul;
    public int role;
    public String nn;
    public int q;
    public long tt;
    public String furl;
    public int acknowledgeState;
    public int lisState;

    public Sponsor() {
    }

    public Sponsor(JSONObject object) {
        id = object.optString("");
        uid = object.optString("uid");
        ul = object.optInt("");
        role = object.optInt("role");
        nn = object.optString("nn");
        q = object.optInt("");
        tt = object.optLong("");
        furl = object.optString("furl");
        // Only acknowledgeState comes from the JSON. lisState is not read here and stays 0 unless
        // assigned later.
        acknowledgeState = object.optInt("status");
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeInt(this.ul);
        dest.writeInt(this.role);
        dest.writeString(this.nn);
        dest.writeInt(this.q);
        dest.writeLong(this.tt);
        dest.writeString(this.furl);
        // lisState is written before acknowledgeState, the reverse of their declaration order, so
        // the reading side must take them in this order.
        dest.writeInt(this.lisState);
        dest.writeInt(this.acknowledgeState);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<Sponsor> CREATOR = new SponsorCreator();
}

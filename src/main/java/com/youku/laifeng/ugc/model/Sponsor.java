/*
 * Describes one contributor entry (star score, contribution time, screen status) built from a JSON
 * object or rebuilt from a Parcel. extraFlag never comes from JSON; it travels only through the
 * Parcel and stays 0 unless a caller sets it.
 */
package com.youku.laifeng.ugc.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class Sponsor implements Parcelable {
    public int extraFlag;
    /**
     * Starts as an empty string, but both input constructors overwrite it, and a null written to
     * the Parcel reads back as null.
     */
    public String id = "";//id
    public String uid;//用户id
    public long ul;//用户的等级
    public int role;//用户的身份
    public String nn;//用户的昵称
    public long q;//贡献星分值
    public long tt;//贡献时间
    public String furl;//用户的头像地址
    public int status;//贡献上霸屏的状态

    public Sponsor() {
    }

    public Sponsor(JSONObject object) {
        id = object.optString("id");
        uid = object.optString("uid");
        ul = object.optLong("ul");
        role = object.optInt("role");
        nn = object.optString("nn");
        q = object.optLong("q");
        // tt is read from the key "t", not "tt", so a payload carrying only "tt" leaves it at 0.
        tt = object.optLong("t");
        furl = object.optString("furl");
        status = object.optInt("status");
    }

    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is id, uid, ul, role, nn, q, tt, furl, extraFlag, status. extraFlag sits
        // between furl and status, and the reader must match.
        dest.writeString(this.id);
        dest.writeString(this.uid);
        dest.writeLong(this.ul);
        dest.writeInt(this.role);
        dest.writeString(this.nn);
        dest.writeLong(this.q);
        dest.writeLong(this.tt);
        dest.writeString(this.furl);
        dest.writeInt(this.extraFlag);
        dest.writeInt(this.status);
    }

    public static final Parcelable.Creator<Sponsor> CREATOR = new Parcelable.Creator<Sponsor>() {
        @Override
        public Sponsor createFromParcel(Parcel source) {
            // Mirrors writeToParcel field by field. ul, q and tt are longs, so reading any of them
            // as an int would misalign everything after it.
            Sponsor media = new Sponsor();
            media.id = source.readString();
            media.uid = source.readString();
            media.ul = source.readLong();
            media.role = source.readInt();
            media.nn = source.readString();
            media.q = source.readLong();
            media.tt = source.readLong();
            media.furl = source.readString();
            media.extraFlag = source.readInt();
            media.status = source.readInt();
            return media;
        }

        @Override
        public Sponsor[] newArray(int size) {
            return new Sponsor[size];
        }
    };
}

/*
 * Plain data holder for a show program, with a getter and setter per field, made Parcelable so it
 * can travel in intents and bundles. writeToParcel and the Parcel constructor must keep the same
 * order: sId, name, furl, creatTime, type, link. A field added, removed or moved on one side only
 * makes every later field read back wrong.
 */
package com.youku.crazytogether.app.modules.pub_world.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One program of a public number's show group: its group (sId), name, cover, date, type and the
 * link that plays it. Parcelable like the other show beans, the fields in the same order both ways.
 */
public class ItemProgram implements Parcelable {

    private int sId;
    private String name;
    private String furl;
    /**
     * Written and read as a long, so its two parcel calls must stay writeLong and readLong.
     */
    private long creatTime;
    private int type;
    private String link;

    public int getSId() {
        return sId;
    }

    public void setSId(int sId) {
        this.sId = sId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFurl() {
        return furl;
    }

    public void setFurl(String furl) {
        this.furl = furl;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.sId);
        dest.writeString(this.name);
        dest.writeString(this.furl);
        dest.writeLong(this.creatTime);
        dest.writeInt(this.type);
        dest.writeString(this.link);
    }

    /**
     * Leaves the numbers at 0 and the strings null until the setters fill them.
     */
    public ItemProgram() {
    }

    /**
     * Reads back in write order; a string written as null comes back as null.
     */
    protected ItemProgram(Parcel in) {
        this.sId = in.readInt();
        this.name = in.readString();
        this.furl = in.readString();
        this.creatTime = in.readLong();
        this.type = in.readInt();
        this.link = in.readString();
    }

    /**
     * The static CREATOR is the field Android's Parcelable mechanism uses to rebuild single
     * instances and arrays.
     */
    public static final Parcelable.Creator<ItemProgram> CREATOR = new Parcelable.Creator<ItemProgram>() {
        public ItemProgram createFromParcel(Parcel source) {
            return new ItemProgram(source);
        }

        // Returns an array of the requested size whose slots are all null.
        public ItemProgram[] newArray(int size) {
            return new ItemProgram[size];
        }
    };
}

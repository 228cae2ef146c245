/*
 * A Parcelable pair of a start time and a description; writeToParcel and the Parcel constructor
 * must keep the same order, long first then string, or the fields are read back wrong.
 */
package com.youku.laifeng.lib.someonepagewidget.publicnumberpage.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One coming show of a public number: when it starts (epoch milliseconds) and what it is.
 */
public class ItemNotice implements Parcelable {

    private long startTime;
    private String desc;

    public ItemNotice() {
    }

    protected ItemNotice(Parcel in) {
        startTime = in.readLong();
        desc = in.readString();
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(startTime);
        dest.writeString(desc);
    }

    /**
     * Lets Android rebuild ItemNotice objects and arrays of them from a Parcel, as Parcelable
     * requires of a public static CREATOR field.
     */
    public static final Creator<ItemNotice> CREATOR = new Creator<ItemNotice>() {
        @Override
        public ItemNotice createFromParcel(Parcel in) {
            return new ItemNotice(in);
        }

        @Override
        public ItemNotice[] newArray(int size) {
            return new ItemNotice[size];
        }
    };
}

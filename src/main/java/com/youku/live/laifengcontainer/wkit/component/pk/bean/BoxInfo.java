/*
 * Describes a box as a name, a long threshold and a list of GiftInfo entries. Each GiftInfo is a
 * nested Parcelable of a name, two longs and a double. BoxInfo.writeToParcel writes the list first
 * with writeTypedList, which calls each entry's own writeToParcel. The BoxInfo constructor then
 * rebuilds the list through GiftInfo.CREATOR before reading the remaining fields.
 */
package com.youku.live.laifengcontainer.wkit.component.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;

public class BoxInfo implements Parcelable, Serializable {
    public static final Creator<BoxInfo> CREATOR = new Creator<BoxInfo>() {

        public BoxInfo createFromParcel(Parcel source) {
            return new BoxInfo(source);
        }

        public BoxInfo[] newArray(int size) {
            return new BoxInfo[size];
        }
    };
    public ArrayList<GiftInfo> awardInfo;
    public String boxName;
    public long openConditions;

    public static class GiftInfo implements Parcelable {
        public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
            public GiftInfo createFromParcel(Parcel source) {
                return new GiftInfo(source);
            }

            public GiftInfo[] newArray(int size) {
                return new GiftInfo[size];
            }
        };
        public String awardName;
        public long id;
        public long num;
        public double ratio;

        public int describeContents() {
            return 0;
        }

        public GiftInfo() {
        }

        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.awardName);
            dest.writeLong(this.id);
            dest.writeLong(this.num);
            dest.writeDouble(this.ratio);
        }

        protected GiftInfo(Parcel in) {
            this.awardName = in.readString();
            this.id = in.readLong();
            this.num = in.readLong();
            this.ratio = in.readDouble();
        }
    }

    public int describeContents() {
        return 0;
    }

    public BoxInfo() {
    }

    public void writeToParcel(Parcel dest, int flags) {
        // A null awardInfo is written as a length of -1 and comes back null from
        // createTypedArrayList. An empty list comes back as an empty list.
        dest.writeTypedList(this.awardInfo);
        dest.writeString(this.boxName);
        dest.writeLong(this.openConditions);
    }

    protected BoxInfo(Parcel in) {
        // The list must be read with the same element type that was written. Another CREATOR would
        // misread every entry and the fields after the list.
        this.awardInfo = in.createTypedArrayList(GiftInfo.CREATOR);
        this.boxName = in.readString();
        this.openConditions = in.readLong();
    }
}

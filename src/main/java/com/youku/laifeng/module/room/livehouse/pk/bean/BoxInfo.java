/*
 * Describes a box by name and an opening threshold, together with a list of award entries, each a
 * nested GiftInfo with name, id, count and ratio. Both classes are Parcelable. The box writes its
 * awards as a typed list so that the nested CREATOR can rebuild each entry.
 */
package com.youku.laifeng.module.room.livehouse.pk.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class BoxInfo implements Parcelable {
    public ArrayList<GiftInfo> awardInfo;
    public String boxName;
    public long openConditions;

    public BoxInfo() {
    }

    public static class GiftInfo implements Parcelable{
        public String awardName;
        public long id;
        public long num;
        public double ratio;
        public GiftInfo() {
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.awardName);
            dest.writeLong(this.id);
            dest.writeLong(this.num);
            // ratio is a double, so it is read back with readDouble in fourth place.
            dest.writeDouble(ratio);
        }

        protected GiftInfo(Parcel in) {
            this.awardName = in.readString();
            this.id = in.readLong();
            this.num = in.readLong();
            this.ratio = in.readDouble();
        }

        public static final Creator<GiftInfo> CREATOR = new Creator<GiftInfo>() {
            @Override
            public GiftInfo createFromParcel(Parcel source) {
                return new GiftInfo(source);
            }

            @Override
            public GiftInfo[] newArray(int size) {
                return new GiftInfo[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a length and then each element. A null list is written as a marker
        // that createTypedArrayList turns back into null rather than an empty list.
        dest.writeTypedList(this.awardInfo);
        dest.writeString(this.boxName);
        dest.writeLong(this.openConditions);
    }

    protected BoxInfo(Parcel in) {
        // The list must be read first because it was written first. GiftInfo.CREATOR builds each
        // element from the shared parcel in order.
        this.awardInfo = in.createTypedArrayList(GiftInfo.CREATOR);
        this.boxName = in.readString();
        this.openConditions = in.readLong();
    }

    public static final Creator<BoxInfo> CREATOR = new Creator<BoxInfo>() {
        @Override
        public BoxInfo createFromParcel(Parcel source) {
            return new BoxInfo(source);
        }

        @Override
        public BoxInfo[] newArray(int size) {
            return new BoxInfo[size];
        }
    };
}

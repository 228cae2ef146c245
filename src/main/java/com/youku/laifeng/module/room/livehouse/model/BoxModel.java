/*
 * Parcelable record of a user's box that carries two ids, display strings, a list of description
 * lines and three integer status and time values, so it can be passed between Android components.
 * writeToParcel and the Parcel constructor must keep the same field order, because a Parcel is
 * read back by position.
 */
package com.youku.laifeng.module.room.livehouse.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BoxModel implements Parcelable {
    public long userBoxId;
    public long boxId;
    public String name;
    public List<String> desc;
    public String icon;
    public String requirement;
    public int userBoxStatus;
    public int restTime;
    public int rewardStatus;

    /**
     * Raw-typed Creator whose overridden createFromParcel and newArray delegate to createModel and
     * createArray, which build the typed instances.
     */
    public static final Creator<BoxModel> CREATOR = new Creator() {
        public BoxModel createModel(Parcel source) {
            return new BoxModel(source);
        }

        public BoxModel[] createArray(int size) {
            return new BoxModel[size];
        }

        @Override
        public Object createFromParcel(Parcel source) {
            return createModel(source);
        }

        @Override
        public Object[] newArray(int size) {
            return createArray(size);
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.userBoxId);
        dest.writeLong(this.boxId);
        dest.writeString(this.name);
        // Pairs with createStringArrayList in the constructor; a null desc is written as a null
        // marker and read back as null.
        dest.writeStringList(this.desc);
        dest.writeString(this.icon);
        dest.writeString(this.requirement);
        dest.writeInt(this.userBoxStatus);
        dest.writeInt(this.restTime);
        dest.writeInt(this.rewardStatus);
    }

    public BoxModel() {

    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; swapping any two reads shifts
     * every later value onto the wrong field.
     */
    protected BoxModel(Parcel in) {
        this.userBoxId = in.readLong();
        this.boxId = in.readLong();
        this.name = in.readString();
        this.desc = in.createStringArrayList();
        this.icon = in.readString();
        this.requirement = in.readString();
        this.userBoxStatus = in.readInt();
        this.restTime = in.readInt();
        this.rewardStatus = in.readInt();
    }
}

/*
 * Carries a titled star ranking list between Android components through a Parcel. StarsRank writes
 * its title, its description and its list of StarEntity entries. It rebuilds them from a Parcel in
 * the same order, using the nested entity's CREATOR, so each entry is written and read by
 * StarEntity itself.
 */
package com.youku.crazytogether.app.modules.livehouse.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StarsRank  implements Parcelable{
    public String title;

    public String desc;

    public List<StarEntity> rank;

    public StarsRank() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here must match the read order in the Parcel constructor; swapping title and
     * desc on one side would silently swap them on the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeTypedList(this.rank);
    }

    protected StarsRank(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        this.rank = in.createTypedArrayList(StarEntity.CREATOR);
    }

    /**
     * Android looks up this field by name to rebuild StarsRank objects, so it must stay public,
     * static and named CREATOR.
     */
    public static final Parcelable.Creator<StarsRank> CREATOR = new Parcelable.Creator<StarsRank>() {
        @Override
        public StarsRank createFromParcel(Parcel source) {
            return new StarsRank(source);
        }

        @Override
        public StarsRank[] newArray(int size) {
            return new StarsRank[size];
        }
    };

    /**
     * Static nested class, so it can be created and rebuilt from a Parcel without a StarsRank.
     */
    public static class StarEntity implements Parcelable {
        public String anchorName;
        public int roomId;
        public int anchorId;
        public String anchorResume;
        public String faceUrl;
        public long anchorCoin;

        /**
         * Not written to the Parcel, so a copy rebuilt from one always has selected set to false.
         */
        public boolean selected;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes strings, two ints and a long in a fixed order, which the Parcel constructor below
         * reads back one to one.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.anchorName);
            dest.writeInt(this.roomId);
            dest.writeInt(this.anchorId);
            dest.writeString(this.anchorResume);
            dest.writeString(this.faceUrl);
            dest.writeLong(this.anchorCoin);
        }

        public StarEntity() {
        }

        protected StarEntity(Parcel in) {
            this.anchorName = in.readString();
            this.roomId = in.readInt();
            this.anchorId = in.readInt();
            this.anchorResume = in.readString();
            this.faceUrl = in.readString();
            this.anchorCoin = in.readLong();
        }

        public static final Parcelable.Creator<StarEntity> CREATOR = new Parcelable.Creator<StarEntity>() {
            @Override
            public StarEntity createFromParcel(Parcel source) {
                return new StarEntity(source);
            }

            @Override
            public StarEntity[] newArray(int size) {
                return new StarEntity[size];
            }
        };
    }
}

/*
 * A Parcelable star ranking: a title, a description and a list of star entries. Both it and its
 * entries are written to and read from a Parcel field by field. Each type keeps its
 * Parcelable.Creator in a static CREATOR field.
 */
package com.youku.laifeng.libcuteroom.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StarsRank implements Parcelable {
    public String title;
    public String desc;
    public List<StarEntity> rank;

    public StarsRank() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order: title, desc, then the typed
        // list.
        dest.writeString(this.title);
        dest.writeString(this.desc);
        dest.writeTypedList(this.rank);
    }

    protected StarsRank(Parcel in) {
        this.title = in.readString();
        this.desc = in.readString();
        // Reads the list with StarEntity's creator, matching writeTypedList above.
        this.rank = in.createTypedArrayList(StarEntity.CREATOR);
    }

    public static final Parcelable.Creator<StarsRank> CREATOR = new StarsRankCreator();

    public static class StarEntity implements Parcelable {
        public String anchorName;
        public int roomId;
        public int anchorId;
        public String anchorResume;
        public String faceUrl;
        public long anchorCoin;
        /**
         * Not written to the Parcel, so an entry read back from one always has it false.
         */
        public boolean selected;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The order (name, room id, anchor id, resume, face URL, coin) must match the reads in
            // the Parcel constructor below.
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

        public static final Parcelable.Creator<StarEntity> CREATOR = new StarEntityCreator();
    }
}

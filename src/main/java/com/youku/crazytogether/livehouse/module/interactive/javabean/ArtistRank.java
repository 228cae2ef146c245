/*
 * Two parcelable value types for a ranking: an outer record with title, description and a list of
 * RankEntity rows, and the row type holding one anchor's name, room, id, resume, face URL and coin
 * total. Both round-trip through an Android Parcel. writeToParcel and the Parcel constructor walk
 * the fields in the same order, and CREATOR hands the Parcel to that constructor. The outer list
 * is written and rebuilt through the nested CREATOR.
 */
package com.youku.crazytogether.livehouse.module.interactive.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ArtistRank implements Parcelable {

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.title);
        dest.writeString(this.desc);
        // writeTypedList writes the element count and then each row through its own writeToParcel;
        // a null list is written as -1 and createTypedArrayList turns that back into null.
        dest.writeTypedList(this.rank);
    }

    public ArtistRank() {
    }

    protected ArtistRank(Parcel in) {
        // Reads must follow the write order exactly, because a Parcel carries no field names:
        // title, desc, then the typed list.
        this.title = in.readString();
        this.desc = in.readString();
        // RankEntity here resolves to the nested class below, so each row is rebuilt by its Parcel
        // constructor.
        this.rank = in.createTypedArrayList(RankEntity.CREATOR);
    }

    public static final Parcelable.Creator<ArtistRank> CREATOR = new Parcelable.Creator<ArtistRank>() {
        public ArtistRank createFromParcel(Parcel source) {
            return new ArtistRank(source);
        }

        public ArtistRank[] newArray(int size) {
            return new ArtistRank[size];
        }
    };
    public String title;
    public String desc;
    public List<RankEntity> rank;

    public static class RankEntity implements Parcelable {
        public String anchorName;
        public int roomId;
        public int anchorId;
        public String anchorResume;
        public String faceUrl;
        public long anchorCoin;

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Order is String, int, int, String, String, long; the constructor below reads in the
            // same sequence, so any new field must be added at the same position in both.
            dest.writeString(this.anchorName);
            dest.writeInt(this.roomId);
            dest.writeInt(this.anchorId);
            dest.writeString(this.anchorResume);
            dest.writeString(this.faceUrl);
            dest.writeLong(this.anchorCoin);
        }

        public RankEntity() {
        }

        protected RankEntity(Parcel in) {
            this.anchorName = in.readString();
            this.roomId = in.readInt();
            this.anchorId = in.readInt();
            this.anchorResume = in.readString();
            this.faceUrl = in.readString();
            this.anchorCoin = in.readLong();
        }

        public static final Parcelable.Creator<RankEntity> CREATOR = new Parcelable.Creator<RankEntity>() {
            public RankEntity createFromParcel(Parcel source) {
                return new RankEntity(source);
            }

            public RankEntity[] newArray(int size) {
                return new RankEntity[size];
            }
        };
    }
}
